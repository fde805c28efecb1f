/*
 * A plain mutable holder for one tag's numeric id, name and label.
 */
package unnamed;

public class TagInfo {

    public String name;
    public int id;
    public String label;

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
