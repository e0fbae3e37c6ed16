package obvivan.npay.com.obvivan.base

/**
 * Holds a code and message, which default to 3000 and "not fount msg" when omitted.
 */
data class BaseBean(var code:Int = 3000, var msg:String = "not fount msg")
{
}
