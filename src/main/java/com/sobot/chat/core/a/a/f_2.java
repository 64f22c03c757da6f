package com.sobot.chat.core.a.a;

import java.util.Arrays;

/**
 * Packet with optional parent, raw data, encoder, validator, extra bytes and timeout; setters
 * return this so calls can be chained.
 */
public class f_2 {
  private f_2 b;
  private byte[] c = null;
  private b_2 d;
  private byte[] e = null;
  private a_2 f;
  private long g = 0;
  private boolean h = false;
  
  /**
   * Public field that always refers to this instance.
   */
  public final f_2 a = this;

  // Copy that has this packet as its parent
  public f_2 a() {
    // The copy shares the encoder and validator objects, while the byte arrays are copied again by
    // their setters.
    f_2 copy = new f_2();
    copy.a(this);
    copy.a(d());
    copy.a(e());
    copy.b(f());
    copy.a(g());
    copy.a(h());
    copy.a(i());
    return copy;
  }

  // Encoded bytes of the parent, or the raw data when no encoder is set
  public byte[] b() {
    if (e() != null) {
      // The encoder receives the root packet given by c(), not necessarily this packet.
      return e().a(c());
    }
    
    return d();
  }
  
  // Parent packet, or this packet when it has none
  public f_2 c() {
    return b == null ? this : b;
  }

  public byte[] d() {
    return c;
  }

  public b_2 e() {
    return d;
  }

  public byte[] f() {
    return e;
  }

  public a_2 g() {
    return f;
  }
  
  public long h() {
    return g;
  }
  
  // Valid only with data or an encoder and a positive timeout
  public boolean i() {
    // With no data and no encoder the packet is invalid, whatever flag h holds.
    if (d() == null && e() == null) {
      return false;
    }
    if (h() <= 0) {
      return false;
    }
    
    return h;
  }
  
  public f_2 b(byte[] extra) {
    if (extra != null) {
      this.e = Arrays.copyOf(extra, extra.length);
    } else {
      this.e = null;
    }
    return this;
  }

  // Checks with the validator if set, else against the extra bytes
  public boolean a(j drop) {
    if (g() != null) {
      // The validator takes precedence; the extra bytes are consulted only when no validator is
      // set.
      return g().a(c(), drop);
    }
    
    if (f() != null) {
      return drop.a(f());
    }
    
    // With neither a validator nor extra bytes, nothing ever matches.
    return false;
  }

  public f_2 a(f_2 parent) {
    this.b = parent;
    return this;
  }

  public f_2 a(byte[] data) {
    if (data != null) {
      this.c = Arrays.copyOf(data, data.length);
    } else {
      this.c = null;
    }
    return this;
  }

  public f_2 a(b_2 encoder) {
    this.d = encoder;
    return this;
  }

  public f_2 a(a_2 validator) {
    this.f = validator;
    return this;
  }
  
  public f_2 a(long timeout) {
    this.g = timeout;
    return this;
  }
  
  public f_2 a(boolean v) {
    h = v;
    return this;
  }

  public interface a_2 {

    boolean a(f_2 packet, j drop);
  }

  public interface b_2 {

    byte[] a(f_2 packet);
  }
}
