/*
 * Immutable HTTP header name/value pair with value equality: two headers are equal when both name
 * and value match exactly, case-sensitively, and the hash combines both strings.
 */
package app.net;

import android.text.TextUtils;

/** An HTTP header. */
public final class Header {

  public final String name;
  public final String value;

  public Header(String name, String value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    // The exact class check limits equality to Header instances.
    if (o == null || Header.class != o.getClass()) {
      return false;
    }

    Header header = (Header) o;

    return TextUtils.equals(name, header.name)
        && TextUtils.equals(value, header.value);
  }

  @Override
  public int hashCode() {
    return name.hashCode() * 31 + value.hashCode();
  }

  @Override
  public String toString() {
    return "Header[name=" + name + ",value=" + value +"]";
  }
}
