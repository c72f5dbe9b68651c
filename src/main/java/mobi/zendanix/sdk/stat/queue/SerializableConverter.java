/*
 * Converts queue entries to and from bytes using standard Java object serialization. Objects are
 * written and read unshared, so each decoded entry is a new object graph. The untyped Converter
 * methods cast to T and pass through to the typed ones.
 */
package mobi.zendanix.sdk.stat.queue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class SerializableConverter<T extends Serializable> implements ObjectQueue.Converter {
    @SuppressWarnings("unchecked")
    private T readFrom(InputStream in) throws IOException {
        ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(in, 1024));
        try {
            return (T) ois.readUnshared();
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as an AssertionError, not an IOException, so it is not
            // caught by callers that handle IOException.
            throw new AssertionError(e);
        }
    }

    @Override
    public Object deserialize(byte[] bytes) throws IOException {
        return fromBytes(bytes);
    }

    public void serialize(T object, OutputStream bytes) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(bytes);
        oos.writeUnshared(object);
        // Closing flushes the object stream and also closes the caller's output stream.
        oos.close();
    }

    @Override
    public void serialize(Object object, OutputStream bytes) throws IOException {
        serialize((T) object, bytes);
    }

    public T fromBytes(byte[] bytes) throws IOException {
        return readFrom(new ByteArrayInputStream(bytes));
    }
}
