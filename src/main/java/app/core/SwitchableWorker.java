/*
 * Packs several unrelated roles into one class: the constructor fixes mode and fills three shared
 * slots (payload, state and source), and each role reads them as different types. The roles are a
 * transport stream PCR seeker, a JSON tokenizer that also builds whole objects and arrays, a
 * frozen-map builder, a HandlerThread worker pool, a load-event dispatcher, a cached floor lookup
 * over a SparseArray, two callback paths in accept, and an HTTP status-line formatter. Each method
 * casts the slots to its own role's types, so only the methods matching the constructor used are
 * meaningful. Call order matters within roles: start before post, put before build, and nextToken
 * before readValue.
 */
package app.core;

import app.mediasession.CacheLoadTask;
import app.mediasession.ClassBinding;
import app.mediasession.ControllerInfo;
import app.mediasession.DispatchRunnable;
import app.mediasession.ResultTask;
import app.mediasession.SessionHolder;
import app.mediasession.SessionImpl;
import app.mediasession.StringBuilderHelper;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.media.session.u;
import android.util.SparseArray;

import app.media.AnalyticsPayload;

import app.async.ResultCallback;
import app.audio.AudioSink;
import app.database.TextInputConfig;
import app.database.WorkerPool;
import app.events.Encoding;
import app.events.Event;
import app.events.Priority;
import app.extractor.SeekInput;
import app.extractor.SeekResult;
import app.extractor.TimestampSeeker;
import app.format.FormatValue;
import app.http.HttpProtocol;
import app.json.JsonArray;
import app.json.JsonObject;
import app.json.JsonParseException;
import app.json.JsonTokenizer;
import app.network.Request;
import app.scheduling.Scheduler;
import app.tasks.SuccessListener;
import app.transport.EncodedPayload;
import app.transport.EventRuntime;
import app.transport.TransportEvent;
import app.transport.TransportInfo;
import app.ts.TsPackets;
import app.util.ClockProvider;
import app.util.ParsableBytes;
import app.util.ResultConsumer;
import app.util.TimestampAdjuster;

import com.google.android.gms.internal.cast.a2_2;
import com.google.android.gms.internal.cast.b8;
import com.google.android.gms.internal.cast.d7_2;
import com.google.android.gms.internal.cast.e8_2;
import com.google.android.gms.internal.cast.i7_2;
import com.google.android.gms.internal.cast.t7_2;
import com.google.android.gms.internal.cast.w6_2;
import com.google.android.gms.internal.cast.z2;
import com.google.common.base.Preconditions;

import app.source.EventListenerSet;
import app.source.ListenerHolder;
import app.source.ListenerSnapshot;
import app.source.LoadErrorRunnable;
import app.source.LoadEventInfo;
import app.source.LoadEventRunnable;
import app.source.LoadRecord;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import app.text.StringFormat;

import app.collect.ArrayUtils;
import app.collect.Failure;
import app.collect.FrozenMap;
import app.collect.HashBucket;
import app.collect.HashedFrozenMap;

public class SwitchableWorker implements ResultCallback, SuccessListener, WorkerPool, TimestampSeeker {
  // Selects which of the merged behaviours this instance carries.
  public final int mode;
  /**
   * Role-dependent value slot: the flat entry array while building a map, the last JSON value, the
   * SparseArray for floor lookups, the HandlerThread of the worker pool, or the TimestampAdjuster
   * of the seeker.
   */
  public Object payload;
  /**
   * Role-dependent integer: the number of entries put, the last JSON token code, the cached
   * SparseArray index, the HandlerThread priority, the id handed to the PCR reader, or the HTTP
   * status code.
   */
  public int state;
  /**
   * Role-dependent companion object: the JsonTokenizer, a pending Failure for the map builder, the
   * worker Handler, the seek buffer, the listener list, or the HTTP reason phrase.
   */
  public Object source;

  public SwitchableWorker() {
    this.mode = 4;
  }

  // Builder for a frozen map holding up to the given number of entries.
  public SwitchableWorker(int capacity) {
    // Entries are stored flat, key at 2i and value at 2i+1, so a capacity of 3 allocates 6 slots;
    // state counts the entries added so far.
    this.mode = 13;
    this.payload = new Object[capacity * 2];
    this.state = 0;
  }

  /**
   * The integer lands in state, which start() passes as the HandlerThread priority when this
   * instance is used as a worker pool.
   */
  public SwitchableWorker(int state, int mode) {
    this.mode = mode;
    this.state = state;
  }

  /**
   * The id goes to state and is passed to TsPackets.readPcr on every packet; the adjuster maps raw
   * PCR values to stream time; the fresh buffer receives the bytes peeked by findSeekPosition and
   * is emptied by reset().
   */
  public SwitchableWorker(int id, TimestampAdjuster timeline) {
    this.mode = 12;
    this.state = id;
    this.payload = timeline;
    this.source = new ParsableBytes();
  }

  public SwitchableWorker(AudioSink audioSink, Request request, int rateLimit, long windowMs) {
    this.mode = 10;
    this.source = audioSink;
    this.payload = request;
    this.state = rateLimit;
  }

  /**
   * state -1 means no lookup has run yet; findFloorValue turns it into index 0 on first use, and
   * later calls start from the index the previous call left behind.
   */
  public SwitchableWorker(EventListenerSet listenerSet) {
    this.mode = 7;
    this.payload = new SparseArray<>();
    this.source = listenerSet;
    this.state = -1;
  }

  /**
   * accept() reads these slots in mode 1: the holder supplies the session's handler, and the
   * controller and flags travel into the posted ResultTask.
   */
  public SwitchableWorker(SessionHolder sessionHolder, ControllerInfo controllerInfo, int flags) {
    this.mode = 1;
    this.source = sessionHolder;
    this.payload = controllerInfo;
    this.state = flags;
  }

  /**
   * accept() reads these slots in its default branch: the source message seeds the event, and
   * flags minus one becomes the event code.
   */
  public SwitchableWorker(a2_2 logCallback, z2 evalCallback, int flags) {
    this.mode = 3;
    this.payload = logCallback;
    this.source = evalCallback;
    this.state = flags;
  }

  /**
   * After construction, state and payload hold the code and value of the most recent token,
   * written by nextToken.
   */
  public SwitchableWorker(JsonTokenizer eventLoop) {
    this.mode = 5;
    this.source = eventLoop;
  }

  /**
   * With mode 14, toString reads payload as the HttpProtocol, state as the status code and source
   * as the reason phrase; HTTP_1_1, 200 and "OK" give "HTTP/1.1 200 OK".
   */
  public SwitchableWorker(Object payload, int state, Serializable source, int mode) {
    this.mode = mode;
    this.payload = payload;
    this.state = state;
    this.source = source;
  }

  /**
   * dispatch iterates this copy-on-write list, so each pass sees a snapshot that listeners added
   * or removed meanwhile do not change.
   */
  public SwitchableWorker(CopyOnWriteArrayList listeners, int index, ListenerSnapshot snapshot) {
    this.mode = 6;
    this.source = listeners;
    this.state = index;
    this.payload = snapshot;
  }

  public static ClassBinding forJsonObject() {
    return new ClassBinding(JsonObject.class, 23);
  }

  /**
   * Peeks up to 112800 bytes (600 packets of 188 bytes) from the input's position and walks packet
   * by packet, converting each PCR with the adjuster. It returns the packet position of a PCR
   * within 100,000 µs below the target. It returns the preceding PCR packet when the target is
   * passed. It returns type -1 with the first time when even the first PCR is past the target, and
   * type -2 with the last time when every PCR is below it. Example: target 5,000,000, PCRs
   * 4,800,000 then 4,950,000: the first is remembered, the second satisfies 4,950,000 + 100,000 >
   * 5,000,000 and its position is returned.
   */
  @Override // TimestampSeeker
  public SeekResult findSeekPosition(SeekInput input, long targetTimeUs) {
    long startPos = input.getPosition();
    // The window is capped by what remains in the input, so near the end fewer bytes are searched;
    // buffer offsets are later added to startPos to give absolute positions.
    int bytesToSearch = (int) Math.min(112800, input.getLength() - startPos);
    ParsableBytes buffer = (ParsableBytes) this.source;
    buffer.resetLimit(bytesToSearch);
    input.peekFully(buffer.data, 0, bytesToSearch);
    int endOfPacketPosition = buffer.limit;
    // Stays -1 until at least one whole packet has been stepped over; it is only read after a
    // timestamp was seen, and by then at least one packet has been passed.
    long nextStartPacketPosition = -1L;
    long lastPcrPacketPosition = -1L;
    // This value is the unset marker: readPcr returns it when a packet carries no PCR, and here it
    // means no timestamp has been seen in the window yet.
    long lastTimestampInWindow = -9223372036854775807L;
    while (buffer.bytesLeft() >= 188) {
      byte[] data = buffer.data;
      int searchStart;
      // 71 (0x47) is the transport stream sync byte.
      for (searchStart = buffer.position; searchStart < endOfPacketPosition && data[searchStart] != 71; searchStart++) {
      }
      // If no sync byte is found, searchStart reaches the end, so searchEnd exceeds it and the
      // scan stops just like for a trailing partial packet.
      int searchEnd = searchStart + 188;
      if (searchEnd > endOfPacketPosition) {
        break;
      }
      long currentTimestamp = TsPackets.readPcr(buffer, searchStart, this.state);
      if (currentTimestamp != -9223372036854775807L) {
        long timestampTime = ((TimestampAdjuster) this.payload).adjust(currentTimestamp);
        // Passing the target means the wanted point lies before this packet, so the last PCR
        // packet below the target is the better position.
        if (timestampTime > targetTimeUs) {
          if (lastTimestampInWindow == -9223372036854775807L) {
            return new SeekResult(timestampTime, startPos, -1);
          }
          return new SeekResult(-9223372036854775807L, startPos + lastPcrPacketPosition, 0);
        }
        lastTimestampInWindow = timestampTime;
        // A PCR less than 100,000 µs below the target is close enough to stop at; e.g. 4,950,000
        // qualifies for a target of 5,000,000 but 4,800,000 does not.
        if (100000L + lastTimestampInWindow > targetTimeUs) {
          return new SeekResult(-9223372036854775807L, startPos + searchStart, 0);
        }
        // Relative to the buffer; startPos is added when it is returned.
        lastPcrPacketPosition = searchStart;
      }
      buffer.setPosition(searchEnd);
      nextStartPacketPosition = searchEnd;
    }
    // Every PCR in the window was more than 100,000 µs below the target, so the end of the last
    // whole packet is reported as where searching should continue.
    if (lastTimestampInWindow != -9223372036854775807L) {
      long endPosition = startPos + nextStartPacketPosition;
      return new SeekResult(lastTimestampInWindow, endPosition, -2);
    }
    return SeekResult.NOT_FOUND;
  }

  /**
   * Reads one token, stores its code in state and its value in payload, and returns the code. The
   * codes are 0 end, 1 comma, 2 colon, 3 and 4 closing brace and bracket, 5 null, 6 true, 7 false,
   * 8 quoted string, 9 number, 10 object, 11 array and 12 unquoted semi-string. For an opening
   * brace or bracket it recursively consumes the whole container, so payload ends up holding the
   * built JsonObject or JsonArray. readHeaderComment makes unknown words become semi-strings
   * instead of errors. fallthrough first steps back one character and is only used after a
   * semi-string object key.
   */
  public int nextToken(boolean readHeaderComment, boolean fallthrough) throws JsonParseException {
    JsonTokenizer reader = (JsonTokenizer) this.source;
    StringBuilder sb = reader.buffer;
    if (fallthrough) {
      reader.pos--;
    }
    char[] chars = reader.chars;
    int c;
    do {
      // Leading whitespace is skipped; -1 from read means the input is exhausted and yields token
      // 0.
      c = reader.read();
    } while (JsonTokenizer.isWhitespace(c));
    int start = reader.pos;
    reader.tokenStart = reader.streamOffset + start - reader.lineStart - reader.lineAdjust;
    int token;
    scan: {
      switch (c) {
        case -1:
          token = 0;
          break scan;
        case '"':
        case '\'':
          // A string may open with either quote kind, and only the same kind closes it; the other
          // kind is kept as an ordinary character.
          boolean utf8 = reader.utf8Mode;
          sb.setLength(0);
          while (true) {
            // fill returns how many characters are ready in chars from pos; 0 means the input
            // ended inside the string.
            int available = reader.fill(256);
            if (available == 0) {
              throw reader.error(null, "String was not terminated before end of input", true);
            }
            int run = 0;
            while (run < available) {
              char ch = reader.next();
              if (ch != c) {
                // Fast path: plain characters are copied in one run from the buffer.
                if (ch != '\\' && (!utf8 || (ch & 0x80) == 0)) {
                  run++;
                  continue;
                }
                // next() has already moved past ch, so the run occupies the run characters before
                // it; pos is then stepped back so the slow loop reads ch again.
                sb.append(chars, reader.pos - run - 1, run);
                reader.pos--;
                slow: while (true) {
                  int chunk = reader.fill(256);
                  if (chunk == 0) {
                    throw reader.error(null, "String was not terminated before end of input", true);
                  }
                  int end = reader.pos + chunk;
                  while (true) {
                    int position = reader.pos;
                    // The chunk is used up; a pos past limit means an escape read beyond the data,
                    // otherwise the slow loop refills and continues.
                    if (position >= end) {
                      int limit = reader.limit;
                      if (position > limit) {
                        reader.pos = limit;
                        throw reader.error(null, "EOF encountered in the middle of a string escape", false);
                      }
                      break;
                    }
                    char current = reader.next();
                    if (utf8 && (current & 0x80) != 0) {
                      reader.decodeUtf8(current);
                      break;
                    }
                    if (current != '"' && current != '\'') {
                      if (current != '\\') {
                        sb.append(current);
                        continue;
                      }
                      if (end - reader.pos < 5) {
                        int refilled = reader.fill(5);
                        int at = reader.pos;
                        end = at + refilled;
                        if (chars[at] == 'u' && refilled < 5) {
                          reader.pos = reader.limit;
                          throw reader.error(null, "EOF encountered in the middle of a string escape", false);
                        }
                      }
                      char esc = chars[reader.pos++];
                      // Quote, slash and backslash escapes stand for themselves; the letter
                      // escapes map to their control characters.
                      switch (esc) {
                        case '"':
                        case '\'':
                        case '/':
                        case '\\':
                          break;
                        case 'b':
                          esc = '\b';
                          break;
                        case 'f':
                          esc = '\f';
                          break;
                        case 'n':
                          esc = '\n';
                          break;
                        case 'r':
                          esc = '\r';
                          break;
                        case 't':
                          esc = '\t';
                          break;
                        case 'u':
                          int code = 0;
                          for (int digit = 0; digit < 4; digit++) {
                            int shifted = code << 4;
                            int hex = chars[reader.pos++];
                            if (hex >= 48 && hex <= 57) {
                              hex -= 48;
                              code = shifted | hex;
                            } else if (hex >= 65 && hex <= 70) {
                              hex -= 55;
                              code = shifted | hex;
                            } else {
                              if (hex < 97 || hex > 102) {
                                throw reader.error(null,
                                    "Expected unicode hex escape character: " + (char) hex + " (" + hex + ")", false);
                              }
                              hex -= 87;
                              code = shifted | hex;
                            }
                          }
                          sb.append((char) code);
                          continue;
                        default:
                          throw reader.error(null, "Invalid escape: \\" + esc, false);
                      }
                      sb.append(esc);
                      continue;
                    }
                    if (current == c) {
                      break slow;
                    }
                    sb.append(current);
                  }
                }
              } else {
                // The closing quote came on the fast path, so the run is appended without it.
                sb.append(chars, reader.pos - run - 1, run);
              }
              reader.endToken();
              token = 8;
              break scan;
            }
            // The whole chunk was plain, so it is appended at once before the next refill.
            sb.append(chars, reader.pos - available, available);
          }
        case 0x2B:
        case 0x2E:
          // JSON numbers must start with a digit or minus, so a leading '+' or '.' is rejected
          // outright.
          throw reader.error(null, "Numbers may not start with '" + (char) c + "'", true);
        case 0x2C:
          token = 1;
          break scan;
        case 0x3A:
          token = 2;
          break scan;
        case 0x2D:
        case 0x30:
        case 0x31:
        case 0x32:
        case 0x33:
        case 0x34:
        case 0x35:
        case 0x36:
        case 0x37:
        case 0x38:
        case 0x39:
          char first = (char) c;
          sb.setLength(0);
          sb.append(first);
          reader.isDouble = false;
          // Number states: 1 sign, 2 integer, 3 leading zero, 4/5 fraction, 6/7 exponent sign, 8 exponent digits.
          int numState;
          if (first == '-') {
            numState = 1;
          } else if (first == '0') {
            numState = 3;
          } else {
            numState = 2;
          }
          digits: while (true) {
            int available = reader.fill(256);
            if (available == 0) {
              break;
            }
            for (int k = 0; k < available; k++) {
              char ch = chars[reader.pos];
              // A character outside the number alphabet ends the token without being consumed; in
              // "12," the comma is left for the next call.
              if ((ch < '0' || ch > '9') && ch != 'e' && ch != 'E' && ch != '.' && ch != '+' && ch != '-') {
                break digits;
              }
              switch (numState) {
                case 1:
                  if (ch == '0') {
                    numState = 3;
                    break;
                  }
                  if (ch > '0' && ch <= '9') {
                    numState = 2;
                    break;
                  }
                  numState = -1;
                  break;
                case 2:
                case 3:
                  // A leading zero (state 3) cannot be followed by more digits, so "01" reaches -1
                  // and fails.
                  if (ch >= '0' && ch <= '9' && numState == 2) {
                    numState = 2;
                    break;
                  }
                  if (ch == '.') {
                    reader.isDouble = true;
                    numState = 4;
                    break;
                  }
                  if (ch != 'e' && ch != 'E') {
                    numState = -1;
                    break;
                  }
                  reader.isDouble = true;
                  numState = 6;
                  break;
                case 4:
                case 5:
                  if (ch >= '0' && ch <= '9') {
                    numState = 5;
                    break;
                  }
                  if (ch != 'e' && ch != 'E' || numState != 5) {
                    numState = -1;
                    break;
                  }
                  reader.isDouble = true;
                  numState = 6;
                  break;
                case 6:
                case 7:
                  if (ch != '+' && (ch != '-' || numState != 6)) {
                    if (ch >= '0' && ch <= '9') {
                      numState = 8;
                      break;
                    }
                    numState = -1;
                    break;
                  }
                  numState = 7;
                  break;
                case 8:
                  if (ch >= '0' && ch <= '9') {
                    numState = 8;
                    break;
                  }
                  numState = -1;
                  break;
                default:
                  numState = -1;
                  break;
              }
              // The offending character is appended before the check so the error message shows
              // it.
              sb.append(ch);
              reader.pos++;
              if (numState == -1) {
                throw reader.error(null, "Malformed number: " + sb, true);
              }
            }
          }
          // Only states ending on a digit are complete: "-" ends in 1 and "1." ends in 4, so both
          // are rejected.
          if (numState != 2 && numState != 3 && numState != 5 && numState != 8) {
            throw reader.error(null, "Malformed number: " + sb, true);
          }
          // "-0" is treated as a double, so it parses to -0.0 and keeps its sign instead of
          // becoming integer 0.
          if (numState == 3 && first == '-') {
            reader.isDouble = true;
          }
          reader.endToken();
          token = 9;
          break scan;
        case 0x5B:
          token = 11;
          break scan;
        case 0x5D:
          token = 4;
          break scan;
        case 0x7B:
          token = 10;
          break scan;
        case 0x7D:
          token = 3;
          break scan;
        case 0x66:
          try {
            // 'f', 'n' and 't' must spell false, null or true; in lenient mode a failed match such
            // as the key foo falls through to be read as a semi-string.
            reader.expectKeyword((char) c, JsonTokenizer.FALSE_CHARS);
            token = 7;
            break scan;
          } catch (JsonParseException e) {
            if (!readHeaderComment) {
              throw e;
            }
          }
          break;
        case 0x6E:
          try {
            reader.expectKeyword((char) c, JsonTokenizer.NULL_CHARS);
            token = 5;
            break scan;
          } catch (JsonParseException e) {
            if (!readHeaderComment) {
              throw e;
            }
          }
          break;
        case 0x74:
          try {
            reader.expectKeyword((char) c, JsonTokenizer.TRUE_CHARS);
            token = 6;
            break scan;
          } catch (JsonParseException e) {
            if (!readHeaderComment) {
              throw e;
            }
          }
          break;
        default:
          // Outside lenient mode, a stray letter gets a keyword error and any other character an
          // unexpected-character error.
          if (!readHeaderComment) {
            if ((c >= 0x41 && c <= 0x5A) || (c >= 0x61 && c <= 0x7A)) {
              throw reader.keywordError((char) c, null, 0);
            }
            throw reader.error(null, "Unexpected character: " + ((char) c), true);
          }
          break;
      }
      // Lenient mode: re-read the token as an unquoted string.
      start--;
      // start was taken after the first character had been read, so the decrement above rewinds to
      // it and readSemiString includes that character.
      reader.pos = start;
      reader.readSemiString();
      token = 12;
    }
    // The raw code is recorded first; value tokens below then set payload, while punctuation
    // tokens leave payload as it was.
    this.state = token;
    switch (token) {
      case 5:
        this.payload = null;
        return this.state;
      case 6:
        this.payload = Boolean.TRUE;
        return this.state;
      case 7:
        this.payload = Boolean.FALSE;
        return this.state;
      case 8:
      case 12:
        this.payload = sb.toString();
        return this.state;
      case 9:
        {
          String text = sb.toString();
          try {
            if (reader.isDouble) {
              this.payload = Double.valueOf(Double.parseDouble(text));
            } else {
              // One-digit and minus-plus-one-digit numbers skip parsing: "7" becomes 7 and "-3"
              // becomes '0' - '3' = -3.
              if (text.length() == 1) {
                this.payload = Integer.valueOf(text.charAt(0) - '0');
              } else if (text.length() == 2 && text.charAt(0) == '-') {
                this.payload = Integer.valueOf('0' - text.charAt(1));
              } else {
                int signOffset = text.charAt(0) == '-' ? 1 : 0;
                int length = signOffset != 0 ? text.length() - 1 : text.length();
                // The type is chosen by digit count, not counting the sign. Fewer than 10 digits,
                // or 10 starting below '2', stay Integer, so 1999999999 is an Integer and
                // 2000000000 a Long. Fewer than 19 digits, or 19 starting below '9', become Long,
                // and longer ones BigInteger.
                if (length >= 10 && (length != 10 || text.charAt(signOffset) >= '2')) {
                  if (length >= 19 && (length != 19 || text.charAt(signOffset) >= '9')) {
                    this.payload = new BigInteger(text);
                  } else {
                    this.payload = Long.valueOf(Long.parseLong(text));
                  }
                } else {
                  this.payload = Integer.valueOf(Integer.parseInt(text));
                }
              }
            }
            return this.state;
          } catch (NumberFormatException e) {
            // Parsing failures are turned into the reader's parse error with the number text
            // attached.
            throw reader.error(e, "Malformed number: ".concat(text), true);
          }
        }
      case 10:
        {
          AbstractMap objectMap = new JsonObject();
          // Keys are read leniently, so unquoted keys arrive as semi-strings; an immediate '}'
          // gives an empty object.
          if (nextToken(true, false) != 3) {
            while (true) {
              if (this.state == 5 || this.state == 6 || this.state == 7) {
                // Keyword keys are stringified, so an unquoted key true becomes "true" and null
                // becomes "null".
                this.payload = String.valueOf(this.payload);
              } else if (this.state != 8 && this.state != 12) {
                throw reader.error(null, "Expected STRING, got " + this.state, true);
              }
              String objectKey = (String) (Serializable) this.payload;
              if (this.state == 12) {
                if (nextToken(false, true) != 2) {
                  throw reader.error(null, "Expected COLON, got " + this.state, true);
                }
              } else if (nextToken(false, false) != 2) {
                throw reader.error(null, "Expected COLON, got " + this.state, true);
              }
              // The value token is read strictly; a nested container is fully parsed by this
              // recursive call, and readValue rejects punctuation codes below 5.
              nextToken(false, false);
              objectMap.put(objectKey, readValue());
              if (nextToken(false, false) == 3) {
                break;
              } else if (this.state == 1) {
                // After a comma another key must follow, so a '}' here, as in {"a":1,}, is
                // rejected.
                if (nextToken(true, false) == 3) {
                  throw reader.error(null, "Trailing object found in array", true);
                }
              } else {
                throw reader.error(null, "Expected a comma or end of the object instead of " + this.state, true);
              }
            }
          }
          // Recursive calls overwrite state and payload, so the finished map is stored back and
          // state forced to 10 for the caller's readValue.
          this.payload = objectMap;
          this.state = 10;
          return 10;
        }
      case 11:
        {
          AbstractCollection items = new JsonArray();
          // Array elements are read strictly, so unquoted words inside arrays are errors; an
          // immediate ']' gives an empty array.
          if (nextToken(false, false) != 4) {
            while (true) {
              items.add(readValue());
              if (this.state == 12) {
                throw reader.error(null, "Semi-string is not allowed in array", true);
              }
              if (nextToken(false, false) == 4) {
                break;
              } else if (this.state == 1) {
                // A ']' right after a comma, as in [1,], is rejected as a trailing comma.
                if (nextToken(false, false) == 4) {
                  throw reader.error(null, "Trailing comma found in array", true);
                }
              } else {
                throw reader.error(null, "Expected a comma or end of the array instead of " + this.state, true);
              }
            }
          }
          // Restored for the same reason as for objects: nested calls left the last element's code
          // and value in the slots.
          this.payload = items;
          this.state = 11;
          return 11;
        }
      default:
        return this.state;
    }
  }

  @Override
  public void accept(Object obj) {
    // Mode 1 posts the result list to the session's handler; the remaining modes treat obj as a
    // Boolean and only act when it is true.
    switch (this.mode) {
      case 1:
        {
          List items = (List) obj;
          SessionImpl impl = ((SessionHolder) this.source).impl;
          Handler handler = impl.handler;
          ControllerInfo controllerInfo = (ControllerInfo) this.payload;
          int flags = this.state;
          // The task carries this instance, the flags, the list and the controller, and
          // DispatchRunnable runs it on the session handler through ClockProvider.runOnHandler.
          ResultTask task = new ResultTask(this, flags, items, controllerInfo, 1);
          ClockProvider.runOnHandler(handler, new DispatchRunnable(impl, controllerInfo, task));
          return;
        }
      default:
        {
          boolean isPresent = ((Boolean) obj).booleanValue();
          a2_2 eventMessage2 = (a2_2) this.payload;
          z2 eventMessage = (z2) this.source;
          int eventCode = this.state;
          // A new message is built from the source message and the payload object's values; the
          // count is narrowed to int and only applied when present.
          if (isPresent) {
            i7_2 builder = z2.n(eventMessage);
            String label = eventMessage2.d;
            builder.a();
            ((z2) builder.o).q(label);
            builder.a();
            ((z2) builder.o).r(label);
            Long count = eventMessage2.e;
            if (count != null) {
              int countValue = (int) count.longValue();
              builder.a();
              ((z2) builder.o).s(countValue);
            }
            z2 eventMessage3 = (z2) builder.b();
            int kind = eventMessage2.i;
            // kind 1 (ordinal 0) and any kind above 2 give VERY_LOW priority, kind 2 gives
            // DEFAULT; the event code is state minus one, so flags 5 give code 4.
            int ordinal = kind - 1;
            if (kind == 0) {
              throw null;
            }
            Event event;
            if (ordinal != 0) {
              if (ordinal != 1) {
                event = new Event(Integer.valueOf(eventCode - 1), eventMessage3, Priority.VERY_LOW);
              } else {
                event = new Event(Integer.valueOf(eventCode - 1), eventMessage3, Priority.DEFAULT);
              }
            } else {
              event = new Event(Integer.valueOf(eventCode - 1), eventMessage3, Priority.VERY_LOW);
            }
            a2_2.j.b("analytics event: %s", event);
            AnalyticsPayload analyticsPayload = eventMessage2.g;
            // Without an analytics payload the event is only logged, never sent.
            if (analyticsPayload != null) {
              StringBuilderHelper stringBuilderHelper = new StringBuilderHelper(16);
              TransportInfo context = (TransportInfo) analyticsPayload.context;
              EventRuntime runtime = (EventRuntime) analyticsPayload.runtime;
              Encoding encoding = (Encoding) analyticsPayload.encoding;
              Scheduler scheduler = runtime.scheduler;
              // The transport context is copied with the event's priority so the scheduler can
              // order delivery by it.
              u contextBuilder = TransportInfo.builder();
              contextBuilder.G(context.backendName);
              contextBuilder.q = event.priority;
              contextBuilder.p = context.extras;
              TransportInfo prioritizedContext = contextBuilder.g();
              HttpRequest httpRequest = new HttpRequest(6);
              httpRequest.metadata = new HashMap();
              httpRequest.eventMillis = runtime.eventClock.getTime();
              httpRequest.uptimeMillis = runtime.uptimeClock.getTime();
              httpRequest.transportName = "CAST_SENDER_SDK";
              w6_2 protoMessage = event.payload;
              byte[] bytes;
              try {
                if (false) {
                  throw (IOException) null;
                }
                // The message is serialized into a buffer of exactly its computed size; an
                // IllegalStateException follows if the written amount differs, and an IOException
                // is reported and ends the send.
                int size = protoMessage.a();
                bytes = new byte[size];
                d7_2 writer = new d7_2(bytes, size);
                e8_2 schema = b8.c.a(protoMessage.getClass());
                t7_2 output = writer.q;
                schema.b(protoMessage, output == null ? new t7_2(writer) : output);
                if (size - writer.t != 0) {
                  throw new IllegalStateException("Did not write as much data as expected.");
                }
              } catch (IOException e2) {
                String className = protoMessage.getClass().getName();
                int capacity = className.length() + 72;
                StringBuilderHelper.reportFailure(StringFormat.join(new StringBuilder(capacity), "Serializing ", className,
                    " to a byte array threw an IOException (should never happen)."), e2);
                return;
              }
              httpRequest.payload = new EncodedPayload(encoding, bytes);
              httpRequest.code = event.code;
              TransportEvent transportEvent = httpRequest.build();
              // Delivery runs on the scheduler's executor, so accept returns before the event is
              // stored or sent.
              scheduler.executor.execute(new CacheLoadTask(scheduler, prioritizedContext, stringBuilderHelper, transportEvent));
            }
          }
          return;
        }
    }
  }

  /**
   * Returns the value whose key is the largest key not above frameIndex, or the first value when
   * frameIndex precedes every key. state caches the index between calls, so nearby lookups move
   * only a few steps. With keys 0, 100 and 250 and state 2, frameIndex 120 steps back to index 1
   * (key 100 ≤ 120), does not step forward because 250 > 120, and returns the value at index 1.
   */
  public Object findFloorValue(int frameIndex) {
    SparseArray array = (SparseArray) this.payload;
    if (this.state == -1) {
      this.state = 0;
    }
    while (true) {
      int index = this.state;
      if (index <= 0 || frameIndex >= array.keyAt(index)) {
        break;
      }
      this.state--;
    }
    while (this.state < array.size() - 1 && frameIndex >= array.keyAt(this.state + 1)) {
      this.state++;
    }
    return array.valueAt(this.state);
  }

  /**
   * Each listener gets its own DispatchRunnable posted to the handler it registered with, so
   * listeners run on their own threads rather than the caller's.
   */
  public void dispatch(ResultConsumer event) {
    for (ListenerHolder holder : (CopyOnWriteArrayList<ListenerHolder>) this.source) {
      Object listener = holder.listener;
      ClockProvider.runOnHandler(holder.handler, new DispatchRunnable(event, listener, 20));
    }
  }

  public void notifyLoadCanceled(LoadRecord dataSpec, int dataType, int trackType, FormatValue trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs) {
    // Media times are converted with ClockProvider.toMediaTime before dispatch; the trailing 0, 1
    // and 2 in the notify methods tell canceled, completed and started apart.
    LoadEventInfo loadEventInfo = new LoadEventInfo(dataType, trackType, trackFormat, trackSelectionReason, trackSelectionData, ClockProvider.toMediaTime(mediaStartTimeMs), ClockProvider.toMediaTime(mediaEndTimeMs));
    dispatch(new LoadEventRunnable(this, dataSpec, loadEventInfo, 0));
  }

  public void notifyLoadCompleted(LoadRecord dataSpec, int dataType, int trackType, FormatValue trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs) {
    LoadEventInfo loadEventInfo = new LoadEventInfo(dataType, trackType, trackFormat, trackSelectionReason, trackSelectionData, ClockProvider.toMediaTime(mediaStartTimeMs), ClockProvider.toMediaTime(mediaEndTimeMs));
    dispatch(new LoadEventRunnable(this, dataSpec, loadEventInfo, 1));
  }

  public void notifyLoadError(LoadRecord dataSpec, int dataType, int trackType, FormatValue trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, IOException error, boolean wasCanceled) {
    LoadEventInfo loadEventInfo = new LoadEventInfo(dataType, trackType, trackFormat, trackSelectionReason, trackSelectionData, ClockProvider.toMediaTime(mediaStartTimeMs), ClockProvider.toMediaTime(mediaEndTimeMs));
    // Errors use their own runnable so the IOException and the canceled flag reach each listener.
    dispatch(new LoadErrorRunnable(this, dataSpec, loadEventInfo, error, wasCanceled));
  }

  public void notifyLoadStarted(LoadRecord dataSpec, int dataType, int trackType, FormatValue trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs) {
    LoadEventInfo loadEventInfo = new LoadEventInfo(dataType, trackType, trackFormat, trackSelectionReason, trackSelectionData, ClockProvider.toMediaTime(mediaStartTimeMs), ClockProvider.toMediaTime(mediaEndTimeMs));
    dispatch(new LoadEventRunnable(this, dataSpec, loadEventInfo, 2));
  }

  /**
   * Failures reported here are ignored and change no state.
   */
  @Override
  public void onError(Throwable error) {
  }

  /**
   * Appends one entry and returns this for chaining. required is the slot count after the append;
   * with 3 entries it is 8, and a 6-slot array is grown by ArrayUtils.expandedCapacity. A null
   * value throws NullPointerException naming the key. Duplicate keys are kept here and only
   * detected by build().
   */
  public SwitchableWorker put(Object key, Object value) {
    int required = (this.state + 1) * 2;
    Object[] entries = (Object[]) this.payload;
    if (required > entries.length) {
      this.payload = Arrays.copyOf(entries, ArrayUtils.expandedCapacity(entries.length, required));
    }
    if (key != null) {
      if (value != null) {
        Object[] currentEntries = (Object[]) this.payload;
        int count = this.state;
        int keyIndex = count * 2;
        currentEntries[keyIndex] = key;
        currentEntries[keyIndex + 1] = value;
        this.state = count + 1;
        return this;
      }
      throw new NullPointerException("null value in entry: " + key + "=null");
    }
    org.mozilla.javascript.typedarrays.c_2.d(StringFormat.appendValue(value, "null key in entry: null="));
    return null;
  }

  @Override // TimestampSeeker
  public void reset() {
    ParsableBytes buffer = (ParsableBytes) this.source;
    byte[] empty = ClockProvider.EMPTY_BYTES;
    buffer.resetData(empty, empty.length);
  }

  public Object readValue() throws JsonParseException {
    // Codes below 5 are end or punctuation, which cannot be values; JSON null yields a null
    // return.
    if (this.state < 5) {
      throw ((JsonTokenizer) this.source).error(null, "Expected JSON value, got " + this.state, true);
    }
    return (Serializable) this.payload;
  }

  /**
   * Parses a complete document: one value, then the end of input must follow, so "1 2" fails.
   * Object.class accepts anything including null; any other class rejects null and values of other
   * types, so reading "{}" as JsonArray throws.
   */
  public Object readAs(Class cls) throws JsonParseException {
    JsonTokenizer reader = (JsonTokenizer) this.source;
    nextToken(false, false);
    Object jsonObject = readValue();
    if (nextToken(false, false) != 0) {
      throw reader.error(null, "Expected end of input, got " + this.state, true);
    }
    if (cls != Object.class && (jsonObject == null || !cls.isAssignableFrom(jsonObject.getClass()))) {
      throw reader.error(null, "JSON did not contain the correct type, expected " + cls.getSimpleName() + ".", true);
    }
    return cls.cast(jsonObject);
  }

  /**
   * Builds the map from the entries put so far. A Failure already in source is thrown first, so
   * once a failure is recorded, later builds fail at once. Zero entries give the shared EMPTY map
   * and one entry skips the hash table. Larger counts get a table sized by HashBucket.tableSize,
   * and createTable may report duplicates by returning the table, a reduced count and a Failure.
   */
  public FrozenMap build() {
    Failure failure = (Failure) this.source;
    if (failure != null) {
      throw failure.toException();
    }
    int count = this.state;
    Object[] entries = (Object[]) this.payload;
    HashedFrozenMap map;
    if (count == 0) {
      map = HashedFrozenMap.EMPTY;
    } else if (count == 1) {
      Object key = entries[0];
      Objects.requireNonNull(key);
      Object value = entries[1];
      Objects.requireNonNull(value);
      map = new HashedFrozenMap(null, entries, 1);
    } else {
      // Guards that count fits the entry array, i.e. count ≤ entries.length / 2.
      Preconditions.checkPositionIndex(count, entries.length >> 1);
      int tableSize = HashBucket.tableSize(count);
      Object table = HashedFrozenMap.createTable(entries, count, tableSize, 0);
      // A array result carries the table, the remaining entry count and a duplicate-key failure.
      if (table instanceof Object[]) {
        Object[] result = (Object[]) table;
        this.source = (Failure) result[2];
        table = result[0];
        count = ((Integer) result[1]).intValue();
        // When duplicates are dropped, the entry array is trimmed to the remaining count so the
        // map holds no stale pairs.
        entries = Arrays.copyOf(entries, count * 2);
      }
      map = new HashedFrozenMap(table, entries, count);
    }
    // A duplicate-key Failure from createTable is kept in source and thrown after the map is
    // built.
    Failure duplicateFailure = (Failure) this.source;
    if (duplicateFailure != null) {
      throw duplicateFailure.toException();
    }
    return map;
  }

  @Override // WorkerPool
  public void start() {
    // The Looper exists only once the thread is started, so the Handler is created after start();
    // post needs this to have run.
    HandlerThread handlerThread = new HandlerThread("Sqflite", this.state);
    this.payload = handlerThread;
    handlerThread.start();
    this.source = new Handler(((HandlerThread) this.payload).getLooper());
  }

  @Override // WorkerPool
  public void post(TextInputConfig task) {
    ((Handler) this.source).post(task.runnable);
  }

  @Override // WorkerPool
  public void stop() {
    // The null check makes a second stop harmless; after stop, source is null until start runs
    // again.
    HandlerThread handlerThread = (HandlerThread) this.payload;
    if (handlerThread != null) {
      handlerThread.quit();
      this.payload = null;
      this.source = null;
    }
  }

  @Override
  public String toString() {
    // Only mode 14 formats a status line; HTTP_1_0 prints "HTTP/1.0" and every other protocol
    // value prints "HTTP/1.1".
    switch (this.mode) {
      case 14:
        StringBuilder sb = new StringBuilder();
        if (((HttpProtocol) this.payload) == HttpProtocol.HTTP_1_0) {
          sb.append("HTTP/1.0");
        } else {
          sb.append("HTTP/1.1");
        }
        sb.append(' ').append(this.state).append(' ').append((String) this.source);
        return sb.toString();
      default:
        return super.toString();
    }
  }
}
