/*
 * Walks one immutable string with a mutable index. matches tests the current char without moving,
 * consumeIf and consumeWhile advance over matching chars, and capture runs a block and returns the
 * substring it advanced over. Every read goes through position, so code holding the cursor can
 * rewind it with setPosition and retry another parse.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Cursor used to parse strings. Parsing and tokenization is done by reading the string
 * char by char with occasional lookahead.
 *
 * @property input Input string
 */
public final class StringCursor {
    @NotNull
    public final String input;
    /**
     * Index of the next char to read; it starts at 0, and input.length() means the end. Nothing
     * bounds it, so a value past the length makes hasMore and matches return false.
     */
    public int position;

    /**
     * Checks if there is still more characters to read
     *
     * @return true if there is still more to read, false otherwise
     */
    public final boolean hasMore() {
        return this.position < this.input.length();
    }

    public final int getPosition() {
        return position;
    }

    public final @NotNull String getInput() {
        return input;
    }

    /**
     * Throws NullPointerException on a null input before any state is set.
     */
    public StringCursor(@NotNull String input) {
        input.getClass();
        this.input = input;
    }

    public final void setPosition(int newPosition) {
        this.position = newPosition;
    }

    /**
     * Checks if a predicate holds for the current character
     *
     * @param predicate Predicate to check against
     * @return true if a char is found and the predicate holds for the char, false otherwise
     */
    public final boolean matches(@NotNull Function1<? super Character, Boolean> predicate) {
        predicate.getClass();
        // The bounds check runs first, so the predicate is never invoked at or past the end of the
        // input.
        return this.position < this.input.length() && predicate.invoke(this.input.charAt(this.position));
    }

    /**
     * Consumes a single char from the input if the predicate is true on the current char
     *
     * @param predicate Predicate to check against
     * @return true if char was consumed, false otherwise
     */
    public final boolean consumeIf(@NotNull Function1<? super Character, Boolean> predicate) {
        predicate.getClass();
        boolean matches = matches(predicate);
        if (matches) {
            setPosition(this.position + 1);
        }
        return matches;
    }

    /**
     * Consumes a sequence of chars from the input while the predicate is true
     *
     * @param predicate Predicate to check against
     * @return true if at least one char was consumed, false otherwise
     */
    public final boolean consumeWhile(@NotNull Function1<? super Character, Boolean> predicate) {
        predicate.getClass();
        // The first check alone decides the return value. The loop then advances one char per
        // passing test and stops at the first failing char or at the end; for example, on "aaab"
        // with a test for 'a', starting from 0, it stops at 3.
        if (!matches(predicate)) {
            return false;
        }
        while (matches(predicate)) {
            setPosition(this.position + 1);
        }
        return true;
    }

    /**
     * Captures a set of steps done in a block and returns the string value of the consumed characters
     *
     * @param block Steps to execute
     * @return String value of the consumed characters
     */
    public final @NotNull String capture(@NotNull Function1<? super StringCursor, Unit> block) {
        block.getClass();
        // The start index is taken before the block runs. For example, on "key=1" from 0, a block
        // that consumes letters yields "key" and leaves position at 3. If the block moves position
        // back before start, substring throws.
        int start = getPosition();
        block.invoke(this);
        return getInput().substring(start, getPosition());
    }
}
