/*
 * Reads XMP properties or nodes using ReadOptions and sets property values using WriteOptions. Any
 * of these calls may throw XMPException.
 */
package unnamed;

import com.adobe.internal.xmp.XMPException;

public interface XmpWriter extends Cloneable{

    XmpNode getProperty(String schemaNS, String propName, ReadOptions options) throws XMPException;

    XmpNode getNode(ReadOptions options) throws XMPException;


    void setProperty(String schemaNS, String propName, String propValue, String arrayOptions,
                     String internalOffset, WriteOptions options) throws XMPException;

}
