/*
 * Models a URL reduced to a scheme, host and port, built and checked through its Builder. The
 * Builder accepts only two scheme names, matched without regard to case. It turns a host into a
 * canonical form: it percent-decodes the host, then either parses an IPv6 literal held between its
 * first and last characters and prints it in compressed form, or converts a domain to lowercase
 * ASCII through IDN. It also range-checks ports. build() freezes the fields and the Builder's
 * string form into an HttpUrl whose equality and hash use only that string. The static helpers
 * percent-encode and percent-decode through okio Buffers.
 */
package org.cocos2dx;

import java.io.EOFException;
import java.net.IDN;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Locale;

import okio.Buffer;

public final class HttpUrl {
    /**
     * Uppercase digits used by writeCanonical: byte 0xAB maps to HEX_DIGITS[10] and
     * HEX_DIGITS[11], giving %AB.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public final String scheme;
    public final String host;
    /**
     * Always resolved: an unset builder port (-1) becomes the scheme's default here.
     */
    public final int port;
    /**
     * Frozen string form taken from the builder; equals, hashCode and toString all use it.
     */
    public final String url;

    /**
     * The builder must have a host, since Builder.toString dereferences it; build() checks this
     * before calling here.
     */
    public HttpUrl(Builder builder) {
        this.scheme = builder.scheme;
        this.host = builder.host;
        this.port = builder.effectivePort();
        this.url = builder.toString();
    }

    public boolean isHttps() {
        return this.scheme.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public Builder newBuilder() {
        Builder result = new Builder();
        result.scheme = this.scheme;
        result.host = this.host;
        // Undoes the port defaulting so the new builder keeps following the scheme default: port
        // 443 on a scheme whose default is 443 becomes -1, while 8443 is kept.
        result.port = this.port != defaultPort(this.scheme) ? this.port : -1;
        return result;
    }

    public String getScheme() {
        return this.scheme;
    }

    @Override
    public boolean equals(Object o) {
        // Because the string leaves out a default port, an explicit default port and an unset one
        // give equal HttpUrls.
        return (o instanceof HttpUrl) && ((HttpUrl) o).url.equals(this.url);
    }

    @Override
    public int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public String toString() {
        return this.url;
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }

    /**
     * Mutable and unchecked until build(). The fields are public and can be set directly, which
     * skips the setters' checks. A port of -1 means the scheme's default.
     */
    public static final class Builder {
        public String scheme;
        public String host;
        public int port = -1;

        /**
         * The stored value is a decoded canonical spelling, not the caller's text. A null name, or
         * any name other than the two accepted, throws IllegalArgumentException.
         */
        public Builder setScheme(String scheme) {
            if (scheme == null) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (scheme.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                this.scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
                return this;
            } else if (scheme.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                this.scheme = StringDecoder.decode(new byte[]{}, new byte[]{});
                return this;
            } else {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + scheme);
            }
        }

        public Builder setHost(String host) {
            if (host == null) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // A null result means a bad IPv6 literal, an IDN failure, an empty result or a
            // forbidden character; each of these becomes IllegalArgumentException.
            String encoded = canonicalizeHost(host, 0, host.length());
            if (encoded == null) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + host);
            }
            this.host = encoded;
            return this;
        }

        public Builder setPort(int port) {
            // Accepts 1 to 65535 only, so -1 can be reached only by leaving the port unset or by
            // writing the field directly.
            if (port <= 0 || port > 65535) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + port);
            }
            this.port = port;
            return this;
        }

        public int effectivePort() {
            // defaultPort returns -1 for an unknown scheme, so an unset port on such a scheme
            // stays -1.
            return this.port != -1 ? this.port : HttpUrl.defaultPort(this.scheme);
        }

        public HttpUrl build() {
            // The scheme is checked before the host, so a builder missing both reports the scheme
            // error.
            if (this.scheme == null) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (this.host != null) {
                return new HttpUrl(this);
            } else {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        @Override
        public String toString() {
            // Writes the scheme, a fixed decoded string, and the host. The host is wrapped in
            // square brackets when it contains ':', as canonical IPv6 text does. ':port' is added
            // only when the port differs from the default: port 8080 on a scheme whose default is
            // 80 appends :8080.
            StringBuilder result = new StringBuilder();
            result.append(this.scheme);
            result.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (this.host.indexOf(':') != -1) {
                result.append('[');
                result.append(this.host);
                result.append(']');
            } else {
                result.append(this.host);
            }
            int effectivePort = effectivePort();
            if (effectivePort != HttpUrl.defaultPort(this.scheme)) {
                result.append(':');
                result.append(effectivePort);
            }
            return result.toString();
        }

        public static String canonicalizeHost(String input, int pos, int limit) {
            // Percent-decoding runs first, so escaped characters are checked as the characters
            // they stand for. A host that begins and ends with the decoded marker strings is
            // parsed as IPv6 between its first and last characters; any other host goes through
            // domainToAscii.
            String percentDecoded = HttpUrl.percentDecode(input, pos, limit, false);
            if (percentDecoded.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && percentDecoded.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                InetAddress address = decodeIpv6(percentDecoded, 1, percentDecoded.length() - 1);
                if (address == null) {
                    return null;
                }
                byte[] addressBytes = address.getAddress();
                if (addressBytes.length != 16) {
                    throw new AssertionError();
                }
                return ipv6ToString(addressBytes);
            }
            return domainToAscii(percentDecoded);
        }

        public static boolean parseIpv4Address(String host, int pos, int limit, byte[] address, int addressOffset) {
            char c;
            int i = pos;
            int b = addressOffset;
            while (i < limit) {
                if (b == address.length) {
                    return false;
                }
                // Each octet after the first must be preceded by a dot.
                if (b != addressOffset) {
                    if (host.charAt(i) != '.') {
                        return false;
                    }
                    i++;
                }
                int octetStart = i;
                int value = 0;
                while (i < limit && (c = host.charAt(i)) >= '0' && c <= '9') {
                    // A digit after a leading 0 fails, so 0 alone is allowed but 00 and 07 are
                    // not.
                    if (value == 0 && octetStart != i) {
                        return false;
                    }
                    value = (value * 10) + (c - '0');
                    if (value > 255) {
                        return false;
                    }
                    i++;
                }
                // An empty octet, as in 1..2, fails.
                if (i - octetStart == 0) {
                    return false;
                }
                address[b] = (byte) value;
                b++;
            }
            return b == addressOffset + 4;
        }

        /**
         * Parses groups of one to four hex digits into 16 bytes, two bytes per group. A
         * two-character marker sets compress, the byte index where zeros will be inserted, and may
         * appear only once. One one-character marker is skipped between groups. Another hands the
         * last group's text to parseIpv4Address as a dotted tail. Any malformed input returns
         * null.
         */
        public static InetAddress decodeIpv6(String input, int pos, int limit) {
            byte[] address = new byte[16];
            int b = 0;
            int compress = -1;
            int groupOffset = -1;
            int i = pos;
            while (true) {
                if (i < limit) {
                    // Further input after all 16 bytes are filled fails.
                    if (b == address.length) {
                        return null;
                    }
                    if (i + 2 <= limit && input.regionMatches(i, StringDecoder.decode(new byte[]{}, new byte[]{}), 0, 2)) {
                        if (compress != -1) {
                            return null;
                        }
                        i += 2;
                        b += 2;
                        compress = b;
                        // Input that ends right after the marker stops here and leaves the zeros
                        // to the fill below.
                        if (i == limit) {
                            break;
                        }
                        groupOffset = i;
                    } else {
                        // Every group after the first needs one of the two one-character markers
                        // in front of it; without one the input fails.
                        if (b != 0) {
                            if (!input.regionMatches(i, StringDecoder.decode(new byte[]{}, new byte[]{}), 0, 1)) {
                                if (!input.regionMatches(i, StringDecoder.decode(new byte[]{}, new byte[]{}), 0, 1)) {
                                    return null;
                                }
                                // The group just read is parsed again as dotted IPv4 into its own
                                // two bytes plus the next two, so the tail fills four bytes and
                                // ends parsing.
                                if (!parseIpv4Address(input, groupOffset, limit, address, b - 2)) {
                                    return null;
                                }
                                b += 2;
                                break;
                            } else {
                                i++;
                            }
                        }
                        groupOffset = i;
                    }
                    int value = 0;
                    while (true) {
                        if (i < limit) {
                            int hexDigit = HttpUrl.hexDigitToInt(input.charAt(i));
                            if (hexDigit == -1) {
                                break;
                            }
                            value = (value << 4) + hexDigit;
                            i++;
                        } else {
                            break;
                        }
                    }
                    int hexDigitLength = i - groupOffset;
                    // Each group needs one to four hex digits, so value never passes 0xFFFF before
                    // it is split.
                    if (hexDigitLength == 0 || hexDigitLength > 4) {
                        return null;
                    }
                    int groupOffset2 = b + 1;
                    // Stores the high byte first, then the low byte: value 0x1234 becomes 0x12
                    // then 0x34.
                    address[b] = (byte) ((value >>> 8) & 255);
                    b = groupOffset2 + 1;
                    address[groupOffset2] = (byte) (value & 255);
                } else {
                    break;
                }
            }
            if (b != address.length) {
                // Fewer than 16 bytes are valid only when a compression point was seen.
                if (compress == -1) {
                    return null;
                }
                // For example, one group, the marker and one more group end with b=6 and
                // compress=4. Bytes 4-5 move to 14-15 and bytes 4-13 are zeroed, giving group,
                // zeros, group.
                int compressLength = b - compress;
                System.arraycopy(address, compress, address, address.length - compressLength, compressLength);
                Arrays.fill(address, compress, (address.length - b) + compress, (byte) 0);
            }
            try {
                // getByAddress does no lookup and throws only for a bad array length, and this
                // array is always 16 bytes long.
                return InetAddress.getByAddress(address);
            } catch (UnknownHostException e) {
                throw new AssertionError();
            }
        }

        /**
         * True for any control character (0 to 31), for DEL and non-ASCII (127 and up), or for any
         * character in the decoded set of forbidden characters.
         */
        public static boolean containsInvalidHostChars(String host) {
            for (int i = 0; i < host.length(); i++) {
                char c = host.charAt(i);
                if (c <= 31 || c >= 127) {
                    return true;
                }
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).indexOf(c) != -1) {
                    return true;
                }
            }
            return false;
        }

        public static String domainToAscii(String input) {
            String result;
            boolean invalid;
            try {
                // IDN.toASCII throws IllegalArgumentException on labels it cannot convert;
                // lowercasing with Locale.US keeps the result the same whatever the default locale
                // is.
                result = IDN.toASCII(input).toLowerCase(Locale.US);
                if (result.isEmpty()) {
                    return null;
                }
                invalid = containsInvalidHostChars(result);
            } catch (IllegalArgumentException e) {
                return null;
            }
            if (invalid) {
                return null;
            }
            return result;
        }

        /**
         * Finds the longest run of all-zero 16-bit groups at least two groups long; on a tie the
         * earlier run wins, since only a strictly longer run replaces it. That run is written as
         * ':' characters, and every other group is written in hex without leading zeros. For
         * example, groups 1,0,0,0,0,0,0,1 give a run at byte 2 of length 12, printed as 1::1.
         */
        public static String ipv6ToString(byte[] address) {
            int longestRunOffset = -1;
            int longestRunLength = 0;
            int runStart = 0;
            while (runStart < address.length) {
                int runEnd = runStart;
                // Runs advance by whole groups, so runEnd stays even and runEnd + 1 never passes
                // 15.
                while (runEnd < 16 && address[runEnd] == 0 && address[runEnd + 1] == 0) {
                    runEnd += 2;
                }
                int runLength = runEnd - runStart;
                if (runLength > longestRunLength && runLength >= 4) {
                    longestRunOffset = runStart;
                    longestRunLength = runLength;
                }
                // Skips the nonzero group that ended the run.
                runStart = runEnd + 2;
            }
            Buffer result = new Buffer();
            int stringIndex = 0;
            while (stringIndex < address.length) {
                if (stringIndex == longestRunOffset) {
                    result.writeByte(':');
                    stringIndex += longestRunLength;
                    // A run that reaches the end needs a second ':' so the text ends with the
                    // marker: groups 1 then seven zeros print as 1::, and all zeros print as ::.
                    if (stringIndex == 16) {
                        result.writeByte(':');
                    }
                } else {
                    if (stringIndex > 0) {
                        result.writeByte(':');
                    }
                    result.writeHexadecimalUnsignedLong((long) (((address[stringIndex] & 255) << 8) | (address[stringIndex + 1] & 255)));
                    stringIndex += 2;
                }
            }
            return result.readUtf8();
        }
    }

    /**
     * Percent-encodes input from pos to limit into buffer one code point at a time. Code points
     * below space, DEL, those in encodeSet, '%' unless alreadyEncoded, and non-ASCII when toAscii
     * are written as %XX for each UTF-8 byte; é becomes %C3%A9. With alreadyEncoded, tab, newline,
     * form feed and carriage return are dropped. With plusIsSpace, '+' is replaced by one of two
     * decoded strings, chosen by alreadyEncoded.
     */
    public static void writeCanonical(Buffer buffer, String input, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean plusIsSpace, boolean toAscii) {
        Buffer encodedCharBuffer = null;
        int i = pos;
        while (i < limit) {
            int codePoint = input.codePointAt(i);
            if (!alreadyEncoded || !(codePoint == '\t' || codePoint == '\n' || codePoint == '\f' || codePoint == '\r')) {
                if (codePoint != '+' || !plusIsSpace) {
                    if (codePoint >= ' ' && codePoint != 127 && ((codePoint < 128 || !toAscii) && encodeSet.indexOf(codePoint) == -1 && (codePoint != '%' || alreadyEncoded))) {
                        buffer.writeUtf8CodePoint(codePoint);
                    } else {
                        if (encodedCharBuffer == null) {
                            // The scratch buffer is created only when first needed and then
                            // reused; each code point's bytes are fully drained before the next
                            // code point is read.
                            encodedCharBuffer = new Buffer();
                        }
                        encodedCharBuffer.writeUtf8CodePoint(codePoint);
                        while (!encodedCharBuffer.exhausted()) {
                            try {
                                checkEof();
                                int b = encodedCharBuffer.readByte() & 255;
                                buffer.writeByte('%');
                                buffer.writeByte(HEX_DIGITS[(b >> 4) & 15]);
                                buffer.writeByte(HEX_DIGITS[b & 15]);
                            } catch (EOFException e) {
                                throw new IndexOutOfBoundsException(e.getMessage());
                            }
                        }
                    }
                } else {
                    buffer.writeUtf8(alreadyEncoded ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            i += Character.charCount(codePoint);
        }
    }

    // Declares EOFException so the encoding loop can catch it.
    public static void checkEof() throws EOFException {
    }

    /**
     * Returns the plain substring when no '%' appears (and no '+' when plusIsSpace is set);
     * otherwise it copies the prefix unchanged and decodes the rest into a new Buffer.
     */
    public static String percentDecode(String encoded, int pos, int limit, boolean plusIsSpace) {
        for (int i = pos; i < limit; i++) {
            char c = encoded.charAt(i);
            if (c == '%' || (c == '+' && plusIsSpace)) {
                Buffer out = new Buffer();
                out.writeUtf8(encoded, pos, i);
                writePercentDecoded(out, encoded, i, limit, plusIsSpace);
                return out.readUtf8();
            }
        }
        return encoded.substring(pos, limit);
    }

    /**
     * A '%' followed by two hex digits becomes one raw byte, so %C3%A9 comes back as one character
     * when the buffer is read as UTF-8. A '%' without two valid digits after it, including one
     * near the end, is copied literally.
     */
    public static void writePercentDecoded(Buffer buffer, String input, int pos, int limit, boolean plusIsSpace) {
        int i = pos;
        while (i < limit) {
            int codePoint = input.codePointAt(i);
            if (codePoint == '%' && i + 2 < limit) {
                int d1 = hexDigitToInt(input.charAt(i + 1));
                int d2 = hexDigitToInt(input.charAt(i + 2));
                if (!(d1 == -1 || d2 == -1)) {
                    buffer.writeByte((d1 << 4) + d2);
                    // Skips the two hex digits here, then the '%' itself on the next line.
                    i += 2;
                    i += Character.charCount(codePoint);
                    continue;
                }
            } else if (codePoint == '+' && plusIsSpace) {
                buffer.writeByte(' ');
                i += Character.charCount(codePoint);
                continue;
            }
            buffer.writeUtf8CodePoint(codePoint);
            i += Character.charCount(codePoint);
        }
    }

    /**
     * Maps 0-9, a-f and A-F to 0 to 15 and anything else to -1; callers treat -1 as the end of a
     * digit run or as a bad escape.
     */
    public static int hexDigitToInt(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'f') {
            return (c - 'a') + 10;
        }
        if (c < 'A' || c > 'F') {
            return -1;
        }
        return (c - 'A') + 10;
    }

    public static int defaultPort(String scheme) {
        // Gives 80 or 443 for the two recognized scheme names and -1 for any other string;
        // effectivePort and toString pass that -1 through without error.
        if (scheme.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return 80;
        }
        return scheme.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 443 : -1;
    }
}
