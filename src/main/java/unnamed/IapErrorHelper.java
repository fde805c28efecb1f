/*
 * Turns a failed IAP call into a toast and an int result. For an IapApiException, the status code
 * is logged and mapped to a message. Status 60050 instead hands the exception's status to
 * IapRequestHelper.resolveStatus with request code 2001. Any other exception shows a toast only
 * when NetUtils.isNotFilteredBrand() is true.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hms.iap.IapApiException;

import mobi.selrorex.drone.util.NetUtils;

public abstract class IapErrorHelper {
    public static int handleIapError(Activity activity, Exception exception) {
        if (exception instanceof IapApiException) {
            IapApiException iapApiException = (IapApiException) exception;
            Log.i("", "" + iapApiException.getStatusCode());
            int statusCode = iapApiException.getStatusCode();
            // 60005 and 60020 are tested before both switches, and each gets its own message.
            if (statusCode != 60005) {
                if (statusCode != 60020) {
                    switch (statusCode) {
                        case 60000:
                            Toast.makeText(activity, StringDecoder.decode("", 87), Toast.LENGTH_SHORT).show();
                            return 0;
                        case 60001:
                            Toast.makeText(activity, StringDecoder.decode("", 117), Toast.LENGTH_SHORT).show();
                            return 0;
                        default:
                            // Codes with no case in either switch return 0 without a toast.
                            switch (statusCode) {
                                case 60050:
                                    IapRequestHelper.resolveStatus(activity, iapApiException.getStatus(), 2001);
                                    return 0;
                                case 60051:
                                    Toast.makeText(activity, StringDecoder.decode("", 64), Toast.LENGTH_SHORT).show();
                                    // Every path returns 0 except this one, which returns the
                                    // status code 60051 itself.
                                    return 60051;
                                case 60052:
                                    Toast.makeText(activity, StringDecoder.decode("", 209), Toast.LENGTH_SHORT).show();
                                    return 0;
                                case 60053:
                                    Toast.makeText(activity, StringDecoder.decode("", 223), Toast.LENGTH_SHORT).show();
                                    return 0;
                                case 60054:
                                    Toast.makeText(activity, StringDecoder.decode("", 35), Toast.LENGTH_SHORT).show();
                                    return 0;
                                case 60055:
                                    Toast.makeText(activity, StringDecoder.decode("", 167), Toast.LENGTH_SHORT).show();
                                    return 0;
                                default:
                                    return 0;
                            }
                    }
                }
                Toast.makeText(activity, StringDecoder.decode("", 30), Toast.LENGTH_SHORT).show();
                return 0;
            }
            Toast.makeText(activity, StringDecoder.decode("", 132), Toast.LENGTH_SHORT).show();
            return 0;
        }
        if (NetUtils.isNotFilteredBrand()) {
            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
        }
        return 0;
    }
}
