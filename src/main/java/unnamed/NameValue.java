/*
 * A plain mutable holder for one key and its string value.
 */
package unnamed;

public class NameValue {

    public String value;
    public String key;

    public String getValue(){
        return value;
    }

    public String getKey(){
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
