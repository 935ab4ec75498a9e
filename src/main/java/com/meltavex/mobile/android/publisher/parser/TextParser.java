/*
 * Splits text into tokens with a state machine driven one character at a time. Each character is
 * classed as digit, "(", "@", ")", letter or other, and that class together with the current state
 * decides whether to extend the current token, close it and open a new one, or turn a half-built
 * mention or emoji back into plain text. Plain text becomes StringToken, "@" followed by letters
 * and then "(digits)" becomes AtToken, and "(" followed by letters or digits and closed by ")"
 * becomes EmojiToken. State, position, currentToken and the token queue persist across feed calls,
 * so input can arrive in pieces. One shared instance is made by getInstance.
 */
package com.meltavex.mobile.android.publisher.parser;

import android.content.Context;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class TextParser {
    /**
     * Created once by getInstance and shared by every caller afterwards.
     */
    private static TextParser instance;

    // parser states
    private static final int STATE_NONE = -1;
    /**
     * The switches in feed use the raw numbers rather than these names: 0 is the start, 1 plain
     * text, 2 just after "@", 9 gathering the letters after "@", 3 gathering digits after "(", 5 a
     * closed mention, 6 just after an emoji "(", 7 gathering an emoji name, and 8 a closed emoji.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_TEXT = 1;
    private static final int STATE_AT = 2;
    private static final int STATE_AT_ID = 3;
    private static final int STATE_AT_CLOSE = 4;
    private static final int STATE_AT_DONE = 5;
    private static final int STATE_EMOJI_OPEN = 6;
    private static final int STATE_EMOJI_NAME = 7;
    private static final int STATE_EMOJI_DONE = 8;
    private static final int ENDED = 9;

    // character classes
    private static final int DIGIT = 1;
    /**
     * These are the codes that getCharType returns and that each feed computes inline; the
     * switches also use the raw numbers, so 2 means "(" and 4 means ")".
     */
    private static final int PARENO = 2;
    private static final int AT = 3;
    private static final int PARENT = 4;
    private static final int LETTER = 5;
    private static final int OTHER = 6;

    /**
     * Static and set only by the getInstance call that creates the instance; AtToken reads it
     * through getContext to load friend ids.
     */
    private static Context context;
    private StringBuilder buffer;
    private String inputText;
    private StringToken currentToken;
    private StringToken lastToken;
    /**
     * currentToken is always the most recently added entry, so when a fallback removes it and adds
     * a replacement, the queue stays in input order.
     */
    private Queue tokens = new LinkedBlockingQueue<>();
    /**
     * Starts at 0, and no transition leads back to it, so the opening branch of the switch handles
     * only the very first character ever fed.
     */
    private int state = 0;
    /**
     * Index of the next character within all text fed so far, across calls. Token starts and ends
     * are taken from it, so it must never be reset while tokens from earlier input are kept.
     */
    private int position;

    private TextParser() {
        new StringBuilder();
        position = 0;
    }

    static Context getContext() {
        return context;
    }

    /**
     * The first call decides the stored context; later calls return the same instance and ignore
     * their argument.
     */
    public static TextParser getInstance(Context context) {
        if (instance == null) {
            TextParser.context = context;
            instance = new TextParser();
        }
        return instance;
    }

    // Classifies the character and advances the token state machine by one step.
    private void feed(char c) {
        // Order matters only between the first two tests, because "(", ")" and "@" are neither
        // digits nor letters; spaces, other punctuation and symbols fall through to 6.
        int type;
        if (Character.isDigit(c)) {
            type = 1;
        } else if (Character.isLetter(c)) {
            type = 5;
        } else if (c == '(') {
            type = 2;
        } else if (c == ')') {
            type = 4;
        } else if (c == '@') {
            type = 3;
        } else {
            type = 6;
        }
        // Example, "hi@bob(42) x" fed from position 0: "h" opens a StringToken at 0 and "i"
        // extends it. "@" at 2 closes that token with end 1 and opens an AtToken. "bob" moves the
        // machine to state 9, and "(" at 6 moves it to 3. "4" and "2" are appended, then ")" at 9
        // sets end 9 and state 5 without being appended. Finally " " at 10 opens a new
        // StringToken, giving the tokens "hi", "@bob(42" and " x".
        switch (state) {
            case 0:
                switch (type) {
                    case 2:
                        {
                            // Opening an emoji or a mention records the start at the opening
                            // character, so a later fallback can rewind to it.
                            state = 6;
                            currentToken = new EmojiToken();
                            currentToken.setStart(position);
                            currentToken.appendChar(c);
                            tokens.add(currentToken);
                            break;
                        }
                    case 3:
                        {
                            state = 2;
                            currentToken = new AtToken();
                            currentToken.setStart(position);
                            currentToken.appendChar(c);
                            tokens.add(currentToken);
                            break;
                        }
                    default:
                        {
                            state = 1;
                            currentToken = new StringToken();
                            currentToken.setStart(position);
                            currentToken.appendChar(c);
                            tokens.add(currentToken);
                            break;
                        }
                }
                break;
            // Plain text runs until a "(" or "@". The closing end is position - 1, the inclusive
            // index of the last text character: for "ab(" from 0, "ab" gets end 1.
            case 1:
                switch (type) {
                    case 2:
                        {
                            state = 6;
                            currentToken.setEnd(position - 1);
                            currentToken = new EmojiToken();
                            currentToken.setStart(position);
                            currentToken.appendChar(c);
                            tokens.add(currentToken);
                            break;
                        }
                    case 3:
                        {
                            state = 2;
                            currentToken.setEnd(position - 1);
                            currentToken = new AtToken();
                            currentToken.setStart(position);
                            currentToken.appendChar(c);
                            tokens.add(currentToken);
                            break;
                        }
                    // Digits, letters, ")" and every other character simply extend the text token.
                    default:
                        state = 1;
                        currentToken.appendChar(c);
                        break;
                }
                break;
            // After "@" a letter is needed; otherwise the "@" text is turned back into a plain
            // text token.
            case 2:
                switch (type) {
                    case 5:
                        state = 9;
                        currentToken.appendChar(c);
                        break;
                    default:
                        {
                            state = 1;
                            // The fallback keeps everything typed since "@" and adds the current
                            // character. The start is rewound by the length of the kept text so
                            // the token begins where "@" did. For "@5" from 0, "5" at position 1
                            // gives start 1 - 1 = 0 and the text "@5".
                            String text = currentToken.getText();
                            // The half-built AtToken is dropped from the queue, so a mention that
                            // never reached a letter leaves no trace as a mention.
                            tokens.remove(currentToken);
                            currentToken = new StringToken();
                            currentToken.setStart(position - text.length());
                            currentToken.appendString(text);
                            currentToken.appendChar(c);
                            tokens.add(currentToken);
                            break;
                        }
                }
                break;
            // After "(" in a mention, digits are appended and so reach the AtToken's id. A ")"
            // closes the mention at its own position without being appended. Any other character
            // changes neither state nor text, so for "@b(1x2)" the token text is "@b(12".
            case 3:
                switch (type) {
                    case 1:
                        state = 3;
                        currentToken.appendChar(c);
                        break;
                    case 4:
                        state = 5;
                        // On an AtToken this close triggers the friend lookup over the digits
                        // gathered so far.
                        currentToken.setEnd(position);
                        break;
                    default:
                        break;
                }
                break;
            // After a closed mention or emoji the next character always opens a new token, exactly
            // as in the start state. The end of the closed token is already set, so nothing is
            // closed here.
            case 5:
            case 8:
                switch (type) {
                    case 2:
                        {
                            state = 6;
                            // The start and the text are separate fields, so appending before
                            // setting the start gives the same result as the opposite order.
                            currentToken = new EmojiToken();
                            currentToken.appendChar(c);
                            currentToken.setStart(position);
                            tokens.add(currentToken);
                            break;
                        }
                    case 3:
                        {
                            state = 2;
                            currentToken = new AtToken();
                            currentToken.appendChar(c);
                            currentToken.setStart(position);
                            tokens.add(currentToken);
                            break;
                        }
                    default:
                        {
                            state = 1;
                            currentToken = new StringToken();
                            currentToken.setStart(position);
                            currentToken.appendChar(c);
                            tokens.add(currentToken);
                            break;
                        }
                }
                break;
            // An emoji needs a letter or digit straight after "("; for "(:" from 0 the fallback
            // yields one StringToken "(:" starting at 0.
            case 6:
                switch (type) {
                    case 1:
                    case 5:
                        state = 7;
                        currentToken.appendChar(c);
                        break;
                    default:
                        {
                            state = 1;
                            String text = currentToken.getText();
                            // Like the other fallbacks, this replaces the emoji token itself
                            // with a plain text token.
                            tokens.remove(currentToken);
                            currentToken = new StringToken();
                            // The rewind puts the replacement's start back on the "(" that opened
                            // the emoji.
                            currentToken.setStart(position - text.length());
                            currentToken.appendString(text);
                            currentToken.appendChar(c);
                            tokens.add(currentToken);
                            break;
                        }
                }
                break;
            // Letters and digits extend the emoji name. A ")" closes the token at its own position
            // without being appended: "(smile)" from 0 gives the text "(smile" with end 6.
            case 7:
                switch (type) {
                    case 1:
                    case 5:
                        state = 7;
                        currentToken.appendChar(c);
                        break;
                    case 4:
                        state = 8;
                        currentToken.setEnd(position);
                        break;
                    // Here currentToken stays the EmojiToken and keeps collecting the following
                    // characters in the plain-text state. "(ab c" therefore leaves a single
                    // EmojiToken with the text "(ab c" and no end set.
                    default:
                        state = 1;
                        currentToken.appendChar(c);
                        break;
                }
                break;
            // Letters keep extending the mention name. "(" switches to digit gathering and is
            // appended to the text, and anything else turns the mention into plain text.
            case 9:
                switch (type) {
                    case 2:
                        state = 3;
                        currentToken.appendChar(c);
                        break;
                    case 5:
                        state = 9;
                        currentToken.appendChar(c);
                        break;
                    default:
                        {
                            // Example, "@bob " from 0: the space at 4 rewinds by the four
                            // characters of "@bob", giving a StringToken "@bob " that starts at 0.
                            state = 1;
                            String text = currentToken.getText();
                            tokens.remove(currentToken);
                            currentToken = new StringToken();
                            currentToken.setStart(position - text.length());
                            currentToken.appendString(text);
                            currentToken.appendChar(c);
                            tokens.add(currentToken);
                            break;
                        }
                }
                break;
            // Unmatched states do nothing, but the position below still advances.
            default:
                break;
        }
        // Advances for every character in every state, including characters that state 3 leaves
        // out of the token text, so token positions always refer to the raw input.
        position++;
    }

    /**
     * Runs every character of the sequence through the same transitions as feed(char), continuing
     * from the saved state, position and current token.
     */
    private void feed(CharSequence sequence) {
        // Taken once so the loop indexes a String; an empty sequence leaves state and position
        // unchanged.
        String str = sequence.toString();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            int type;
            if (Character.isDigit(charAt)) {
                type = 1;
            } else if (Character.isLetter(charAt)) {
                type = 5;
            } else if (charAt == '(') {
                type = 2;
            } else if (charAt == ')') {
                type = 4;
            } else if (charAt == '@') {
                type = 3;
            } else {
                type = 6;
            }
            // The transition table repeats the one in feed(char) and feed(String), so any change
            // to a transition has to be made in all three to keep them in step.
            switch (state) {
                case 0:
                    switch (type) {
                        case 2:
                            {
                                state = 6;
                                currentToken = new EmojiToken();
                                currentToken.setStart(position);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                        case 3:
                            {
                                state = 2;
                                currentToken = new AtToken();
                                currentToken.setStart(position);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                        default:
                            {
                                state = 1;
                                currentToken = new StringToken();
                                currentToken.setStart(position);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                    }
                    break;
                case 1:
                    switch (type) {
                        case 2:
                            {
                                state = 6;
                                // Example, "x(y" from 0: "(" at 1 closes "x" with end 0 and opens
                                // an EmojiToken starting at 1.
                                currentToken.setEnd(position - 1);
                                currentToken = new EmojiToken();
                                currentToken.setStart(position);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                        case 3:
                            {
                                state = 2;
                                // The text token is closed before currentToken is replaced,
                                // because after the switch there is no reference left to set its
                                // end.
                                currentToken.setEnd(position - 1);
                                currentToken = new AtToken();
                                currentToken.setStart(position);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                        default:
                            state = 1;
                            currentToken.appendChar(charAt);
                            break;
                    }
                    break;
                case 2:
                    switch (type) {
                        case 5:
                            state = 9;
                            currentToken.appendChar(charAt);
                            break;
                        default:
                            {
                                state = 1;
                                // The text read here is what the AtToken holds so far, and its
                                // length is what moves the start back.
                                String text = currentToken.getText();
                                tokens.remove(currentToken);
                                currentToken = new StringToken();
                                currentToken.setStart(position - text.length());
                                currentToken.appendString(text);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                    }
                    break;
                case 3:
                    switch (type) {
                        case 1:
                            state = 3;
                            currentToken.appendChar(charAt);
                            break;
                        case 4:
                            state = 5;
                            // The end is set before the ")" is consumed; the ")" itself never
                            // joins the text.
                            currentToken.setEnd(position);
                            break;
                        default:
                            break;
                    }
                    break;
                case 5:
                case 8:
                    switch (type) {
                        case 2:
                            {
                                state = 6;
                                // A new token follows immediately, so "(a)(b)" yields two emoji
                                // tokens, "(a" from 0 to 2 and "(b" from 3 to 5.
                                currentToken = new EmojiToken();
                                currentToken.appendChar(charAt);
                                currentToken.setStart(position);
                                tokens.add(currentToken);
                                break;
                            }
                        case 3:
                            {
                                state = 2;
                                currentToken = new AtToken();
                                currentToken.appendChar(charAt);
                                currentToken.setStart(position);
                                tokens.add(currentToken);
                                break;
                            }
                        default:
                            {
                                state = 1;
                                currentToken = new StringToken();
                                currentToken.setStart(position);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                    }
                    break;
                case 6:
                    switch (type) {
                        case 1:
                        case 5:
                            state = 7;
                            currentToken.appendChar(charAt);
                            break;
                        default:
                            {
                                state = 1;
                                // Only "(" was gathered by this point, so the rewind is always one
                                // character.
                                String text = currentToken.getText();
                                tokens.remove(currentToken);
                                currentToken = new StringToken();
                                currentToken.setStart(position - text.length());
                                currentToken.appendString(text);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                    }
                    break;
                case 7:
                    switch (type) {
                        case 1:
                        case 5:
                            state = 7;
                            currentToken.appendChar(charAt);
                            break;
                        case 4:
                            state = 8;
                            // The end index points at ")", one past the last character held in the
                            // text.
                            currentToken.setEnd(position);
                            break;
                        default:
                            // A space or other symbol inside an emoji name switches to plain-text
                            // handling while leaving the EmojiToken open.
                            state = 1;
                            currentToken.appendChar(charAt);
                            break;
                    }
                    break;
                case 9:
                    switch (type) {
                        case 2:
                            state = 3;
                            currentToken.appendChar(charAt);
                            break;
                        case 5:
                            state = 9;
                            currentToken.appendChar(charAt);
                            break;
                        default:
                            {
                                state = 1;
                                String text = currentToken.getText();
                                tokens.remove(currentToken);
                                currentToken = new StringToken();
                                // The rewound start equals the position of the "@" that opened the
                                // mention, however many letters followed it.
                                currentToken.setStart(position - text.length());
                                currentToken.appendString(text);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                    }
                    break;
                default:
                    break;
            }
            position++;
        }
    }

    /**
     * Same loop as feed(CharSequence) without the toString step; a String argument selects this
     * overload, as it is the most specific match.
     */
    private void feed(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            int type;
            if (Character.isDigit(charAt)) {
                type = 1;
            } else if (Character.isLetter(charAt)) {
                type = 5;
            } else if (charAt == '(') {
                type = 2;
            } else if (charAt == ')') {
                type = 4;
            } else if (charAt == '@') {
                type = 3;
            } else {
                type = 6;
            }
            // State and position carry over from earlier calls, so feeding "@b" and then "ob(1)"
            // builds the same single mention as feeding "@bob(1)" in one go.
            switch (state) {
                case 0:
                    switch (type) {
                        case 2:
                            {
                                state = 6;
                                currentToken = new EmojiToken();
                                currentToken.setStart(position);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                        case 3:
                            {
                                state = 2;
                                currentToken = new AtToken();
                                currentToken.setStart(position);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                        default:
                            {
                                state = 1;
                                currentToken = new StringToken();
                                currentToken.setStart(position);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                    }
                    break;
                case 1:
                    switch (type) {
                        case 2:
                            {
                                state = 6;
                                // position - 1 is safe here because state 1 is only reached after
                                // at least one character has been consumed.
                                currentToken.setEnd(position - 1);
                                currentToken = new EmojiToken();
                                currentToken.setStart(position);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                        case 3:
                            {
                                state = 2;
                                currentToken.setEnd(position - 1);
                                currentToken = new AtToken();
                                currentToken.setStart(position);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                        default:
                            state = 1;
                            currentToken.appendChar(charAt);
                            break;
                    }
                    break;
                case 2:
                    switch (type) {
                        case 5:
                            // The first letter after "@" is what commits the token to the mention
                            // path; a second "@" instead falls back, so "@@" from 0 becomes one
                            // StringToken "@@".
                            state = 9;
                            currentToken.appendChar(charAt);
                            break;
                        default:
                            {
                                state = 1;
                                String text = currentToken.getText();
                                tokens.remove(currentToken);
                                currentToken = new StringToken();
                                // The text is copied character for character into the new token,
                                // so the replacement holds the whole fallen-back span plus the
                                // current character.
                                currentToken.setStart(position - text.length());
                                currentToken.appendString(text);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                    }
                    break;
                case 3:
                    switch (type) {
                        // Digits keep the machine in state 3; a mention can hold any number of
                        // them, and AtToken parses them all as one long.
                        case 1:
                            state = 3;
                            currentToken.appendChar(charAt);
                            break;
                        case 4:
                            state = 5;
                            // Closing moves to state 5, where the next character starts a fresh
                            // token of whatever kind it opens.
                            currentToken.setEnd(position);
                            break;
                        default:
                            break;
                    }
                    break;
                case 5:
                case 8:
                    switch (type) {
                        case 2:
                            {
                                state = 6;
                                currentToken = new EmojiToken();
                                currentToken.appendChar(charAt);
                                // In "(ab)c", the "c" after the closing ")" opens a plain
                                // StringToken at 4.
                                currentToken.setStart(position);
                                tokens.add(currentToken);
                                break;
                            }
                        case 3:
                            {
                                state = 2;
                                currentToken = new AtToken();
                                currentToken.appendChar(charAt);
                                currentToken.setStart(position);
                                tokens.add(currentToken);
                                break;
                            }
                        default:
                            {
                                state = 1;
                                currentToken = new StringToken();
                                currentToken.setStart(position);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                    }
                    break;
                case 6:
                    switch (type) {
                        case 1:
                        case 5:
                            // Letters and digits both count toward an emoji name, so "(a1)" closes
                            // as the single token "(a1".
                            state = 7;
                            currentToken.appendChar(charAt);
                            break;
                        default:
                            {
                                state = 1;
                                String text = currentToken.getText();
                                tokens.remove(currentToken);
                                currentToken = new StringToken();
                                currentToken.setStart(position - text.length());
                                currentToken.appendString(text);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                    }
                    break;
                case 7:
                    switch (type) {
                        case 1:
                        case 5:
                            state = 7;
                            currentToken.appendChar(charAt);
                            break;
                        case 4:
                            state = 8;
                            currentToken.setEnd(position);
                            break;
                        default:
                            state = 1;
                            currentToken.appendChar(charAt);
                            break;
                    }
                    break;
                case 9:
                    switch (type) {
                        case 2:
                            // The "(" is kept in the mention text, which is why a finished mention
                            // reads like "@bob(42" without the closing ")".
                            state = 3;
                            currentToken.appendChar(charAt);
                            break;
                        case 5:
                            state = 9;
                            currentToken.appendChar(charAt);
                            break;
                        default:
                            {
                                state = 1;
                                String text = currentToken.getText();
                                tokens.remove(currentToken);
                                currentToken = new StringToken();
                                currentToken.setStart(position - text.length());
                                currentToken.appendString(text);
                                currentToken.appendChar(charAt);
                                tokens.add(currentToken);
                                break;
                            }
                    }
                    break;
                default:
                    break;
            }
            position++;
        }
    }

    /**
     * Returns the same codes that each feed computes inline: "7" gives 1, "k" gives 5, "(" 2, "@"
     * 3, ")" 4 and "#" 6. Character.isDigit and Character.isLetter also accept non-ASCII digits
     * and letters.
     */
    private static int getCharType(char c) {
        return Character.isDigit(c) ? 1 : Character.isLetter(c) ? 5 : c == '(' ? 2 : c == ')' ? 4 : c == '@' ? 3 : 6;
    }
}
