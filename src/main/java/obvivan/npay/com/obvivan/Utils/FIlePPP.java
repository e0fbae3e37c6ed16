/*
 * Subclass of the support library FileProvider that adds no members and inherits all its
 * behaviour.
 */
package obvivan.npay.com.obvivan.Utils;

import android.support.v4.content.FileProvider;

public class FIlePPP extends FileProvider {

}
