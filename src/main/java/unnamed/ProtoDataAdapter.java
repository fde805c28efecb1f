package unnamed;

import java.io.IOException;

/**
 * 默认读取
 */
public class ProtoDataAdapter extends DirectoryAdapter {

    /**
     * Constructor taking a Metadata and the parent adapter
     *
     * @param parentMetadata metadata to be filled in by adapter
     * @param parentAdapter  the parent adapter
     */
    public ProtoDataAdapter(Metadata parentMetadata, AdapterBase parentAdapter) {
        // The parent metadata and parent adapter are kept by the superclass.
        super(parentMetadata, parentAdapter);
    }

    @Override
    public ProtoDirectory createDirectory() {
        // handleData casts the directory to ProtoDirectory, so this must keep returning that type.
        return new ProtoDirectory();
    }

    @Override
    public String getName() {
        // No name is given; callers receive null.
        return null;
    }

    @Override
    public void handleBox(ByteReader bytes, BoxHeader header) {

    }

    @Override
    public void handleData(ByteReader bytes, BoxHeader header) throws IOException {
        // The data is read straight into this adapter's directory. Boxes and children are ignored.
        new ProtoDataReader(bytes, header).readInto((ProtoDirectory) directory);
    }

    @Override
    public void handleChild(ByteReader bytes, BoxHeader header, AdapterBase parentAdapter) {
    }
}
