/*
 * Carries the inputs for one KMZ replacement job: the source and output document URIs, a label,
 * the output file name and the target device type. It also carries a callback through which the
 * job shows messages and turns a URI into a DocumentFile.
 */
package mobi.selrorex.drone.util;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

public class ReplacementRequest {
    public Uri sourceUri;
    public Uri outputUri;
    public String label;
    public String outputName;
    public KmzReplacementUtil.DeviceType deviceType;
    /**
     * No getter exists for the callback, so users read this public field directly.
     */
    public ReplacementCallback callback;

    /**
     * The parameter order differs from the field order, with outputName last, so positional
     * arguments must follow this signature.
     */
    public ReplacementRequest(Uri sourceUri, Uri outputUri, String label,
                             KmzReplacementUtil.DeviceType deviceType,
                             ReplacementCallback callback,
                             String outputName) {
        this.sourceUri = sourceUri;
        this.label = label;
        this.deviceType = deviceType;
        this.outputUri = outputUri;
        this.callback = callback;
        this.outputName = outputName;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public Uri getOutputUri() {
        return outputUri;
    }

    public String getLabel() {
        return label;
    }

    public String getOutputName() {
        return outputName;
    }

    public KmzReplacementUtil.DeviceType getDeviceType() {
        return deviceType;
    }

    public interface ReplacementCallback {
        void showMessage(String message);
        DocumentFile resolveDocument(Uri uri);
    }
}
