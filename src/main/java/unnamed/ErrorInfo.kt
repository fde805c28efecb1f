/*
 * Holds an error code and its description as two mutable, non-null strings.
 */
package unnamed

class ErrorInfo(var errorCode: String, var description: String)
