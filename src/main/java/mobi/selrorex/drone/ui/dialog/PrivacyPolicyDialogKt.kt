/*
 * Web page addresses opened by the privacy dialog's two links.
 */
package mobi.selrorex.drone.ui.dialog

const val PRIVACY="http://203.0.113.10/privacy.html"
const val USER="http://203.0.113.10/user.html"
