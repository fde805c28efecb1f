package unnamed

abstract class DispatchBase : BaseContinuation(), Dispatchable
