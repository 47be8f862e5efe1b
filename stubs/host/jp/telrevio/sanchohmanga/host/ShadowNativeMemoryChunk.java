// Stand-in, on the host's side, for Fresco's native memory functions, which live in Fresco's
// Android-only native library: a Robolectric shadow of NativeMemoryChunk whose chunks are Java byte
// arrays. A pointer is the chunk's number in its upper 32 bits and the offset in its lower ones.
package jp.telrevio.sanchohmanga.host;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    private static final Map<Long, byte[]> CHUNKS = new ConcurrentHashMap<>();
    private static final AtomicLong LAST_CHUNK = new AtomicLong();

    // Fresco loads its native library here; these shadows need none.
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        long chunk = LAST_CHUNK.incrementAndGet();
        CHUNKS.put(chunk, new byte[size]);
        return chunk << 32;
    }

    @Implementation
    protected static void nativeFree(long pointer) {
        CHUNKS.remove(pointer >>> 32);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long pointer, byte[] byteArray, int offset, int count) {
        System.arraycopy(CHUNKS.get(pointer >>> 32), (int) pointer, byteArray, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long pointer, byte[] byteArray, int offset, int count) {
        System.arraycopy(byteArray, offset, CHUNKS.get(pointer >>> 32), (int) pointer, count);
    }

    @Implementation
    protected static void nativeMemcpy(long destination, long source, int count) {
        System.arraycopy(CHUNKS.get(source >>> 32), (int) source, CHUNKS.get(destination >>> 32), (int) destination, count);
    }

    @Implementation
    protected static byte nativeReadByte(long pointer) {
        return CHUNKS.get(pointer >>> 32)[(int) pointer];
    }
}
