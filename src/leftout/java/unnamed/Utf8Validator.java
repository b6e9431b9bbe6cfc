/*
 * Checks a byte range for malformed UTF-8. It returns 0 if all of it is valid, -1 at the first bad
 * sequence, and a nonzero state if the range ends mid-sequence. After skipping leading ASCII, each
 * lead byte chooses a two-, three- or four-byte check.
 */
package unnamed;

public final class Utf8Validator extends Utf8Decoder {
    @Override
    public final int findMalformedIndex(int state, byte[] bytes, int index, int limit) {
        // Skip the leading ASCII run.
        for (; index < limit && bytes[index] >= 0; index++) {
        }

        if (index >= limit) {
            return 0;
        }

        while (index < limit) {
            int next = index + 1;
            byte lead = bytes[index];
            // Bytes are signed, so negatives are 0x80 and up; -65 is 0xBF, which makes "<= -65"
            // the continuation-byte test.
            if (lead < 0) {
                if (lead < -32) {
                    // Two-byte sequence.
                    if (next >= limit) {
                        return lead;
                    }
                    // Leads from 0x80 to 0xC1 are stray continuations or overlong forms and give
                    // -1.
                    if (lead >= -62) {
                        index += 2;
                        if (bytes[next] <= -65) {
                            continue;
                        }
                    }
                    return -1;
                }

                if (lead < -16) {
                    // Three-byte sequence.
                    if (next >= limit - 1) {
                        return Utf8Utils.incompleteStateFor(bytes, next, limit);
                    }
                    int thirdIndex = index + 2;
                    byte second = bytes[next];
                    if (second <= -65) {
                        // 0xE0 needs a second byte of 0xA0 or more to avoid an overlong form; 0xED
                        // needs one below 0xA0 to avoid surrogates.
                        if (lead == -32 && second < -96) {
                            return -1;
                        }
                        if (lead == -19 && second >= -96) {
                            return -1;
                        }
                        index += 3;
                        if (bytes[thirdIndex] <= -65) {
                            continue;
                        }
                    }
                    return -1;
                }

                // Four-byte sequence.
                if (next >= limit - 2) {
                    return Utf8Utils.incompleteStateFor(bytes, next, limit);
                }
                int thirdIndex = index + 2;
                int second = bytes[next];
                if (second <= -65) {
                    second += 112;
                    // Only U+10000 to U+10FFFF pass: 0xF0 0x8F gives -1 and 0xF4 0x90 gives 1,
                    // both rejected, while 0xF0 0x90 gives 0 and is accepted.
                    if ((lead << 28) + second >> 30 == 0) {
                        int fourthIndex = index + 3;
                        if (bytes[thirdIndex] <= -65) {
                            index += 4;
                            if (bytes[fourthIndex] <= -65) {
                                continue;
                            }
                        }
                    }
                }
                return -1;
            }

            index = next;
        }

        return 0;
    }
}
