/*
 * Pairs a numeric error code with a readable description, both mutable.
 */
package unnamed

class ErrorDetail (var code: Int,var description: String)
