/*
 * Declares an empty public class with no fields or methods.
 */
package obvivan.npay.com.obvivan.Utils;

public class DownLoadUtil {

}
