/*
 * A ByteArrayOutputStream whose backing array is borrowed from a ByteArrayPool and given back on
 * close. It grows by taking a larger pooled array instead of allocating its own, so download
 * buffers are reused across streams.
 */
package com.synoro.libary.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 按需求可扩大数组容量的输出流，缓冲区从ByteArrayPool获取，关闭流时归还缓冲区。
 *
 */
public class PooledByteArrayStream extends ByteArrayOutputStream {
  
	/**
	 * Smallest array ever requested, so an unknown content length of -1 still gets 256 bytes.
	 */
	private static final int DEFAULT_SIZE = 256;
  private final ByteArrayPool pool;

  public PooledByteArrayStream(ByteArrayPool pool) {
    this(pool, DEFAULT_SIZE);
  }

  public PooledByteArrayStream(ByteArrayPool pool, int size) {
    this.pool = pool;
    this.buf = this.pool.getBuffer(Math.max(size, DEFAULT_SIZE));
  }

  @Override
  public void close() throws IOException {
    // Returns the array before dropping the reference, so the pool can reuse it.
    pool.returnBuffer(buf);
    buf = null;
    super.close();
  }

  @Override
  public void finalize() {
    pool.returnBuffer(buf);
  }

  /**
   * 按需求扩大数组容量。
   */
  private void ensureCapacity(int minCapacity) {
    // Grows to twice the needed total: count 1000 plus len 1024 requests 4048 bytes. The old
    // contents are copied over and the old array goes back to the pool.
    if (count + minCapacity > buf.length) {
      byte[] newBuf = pool.getBuffer((count + minCapacity) * 2);
      System.arraycopy(buf, 0, newBuf, 0, count);
      pool.returnBuffer(buf);
      buf = newBuf;
    }
  }

  @Override
  public synchronized void write(byte[] buffer, int offset, int len) {
    ensureCapacity(len);
    super.write(buffer, offset, len);
  }

  @Override
  public synchronized void write(int oneByte) {
    ensureCapacity(1);
    super.write(oneByte);
  }

}
