package unnamed

/** A state that is read and replaced through [value] (the contract of [MutableStateHolder]). */
interface MutableValueSource {
    var value: Any?
}
