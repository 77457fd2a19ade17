// Moved aside from src/main/java/app/imageutil/ResidualScanUtil.java: merged tensor, offline-signal and describeCode methods nothing calls (need signals.*/logging.Logger types no registry serves).
import signals.OfflineSignal;
import signals.ProtoParseException;

import logging.Logger;
    /**
     * Computes input[rows][inner] times weight[inner][cols], then adds bias[cols] to every row.
     * For rows=2, inner=3, cols=4 the output has 8 floats, and output[1*4 + 2] sums input[3..5]
     * against weight[2], weight[6] and weight[10].
     */
    public static float[] matMulAddBias(float[] input, float[] weight, float[] bias, int rows, int inner, int cols) {
        // rows * cols is int arithmetic, so shapes whose product exceeds Integer.MAX_VALUE wrap
        // before the allocation.
        float[] output = new float[rows * cols];
        // Nothing checks the array sizes: input needs rows*inner entries and weight inner*cols, so
        // a shorter input or weight throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                int idx = (i * cols) + j;
                // A new float array already holds 0.0f, so this sets the same starting sum the
                // loop below adds into.
                output[idx] = 0.0f;
                // Dot product of row i of input with column j of weight. Column j is read with a
                // step of cols through the flat weight array.
                for (int p = 0; p < inner; p++) {
                    // The sum accumulates in float in increasing p order, so it can differ in the
                    // last bits from a sum taken in double or in another order.
                    output[idx] = output[idx] + (input[(i * inner) + p] * weight[(p * cols) + j]);
                }
            }
        }
        // A second pass adds bias[j] to column j of every row. bias needs at least cols entries.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // With inner=0 the product loop never runs and every entry ends up equal to
                // bias[j].
                output[(i * cols) + j] = output[(i * cols) + j] + bias[j];
            }
        }
        return output;
    }

    /**
     * Adds bias[c] to channel c at every position of a [batch][length][channels] array. It returns
     * the same array it was given rather than a copy, so anyone holding input sees the change.
     */
    public static float[] addBiasInPlace(float[] input, float[] bias, int batch, int length, int channels) {
        // batch and length only matter as their product: batch=2, length=3 covers 6 rows of
        // channels values each.
        for (int n = 0; n < batch * length; n++) {
            // Nothing is allocated here; a batch or length of 0 leaves input untouched, and input
            // needs batch*length*channels entries.
            for (int c = 0; c < channels; c++) {
                int idx = (n * channels) + c;
                // With channels=2 and bias={1, 5}, index 3 is row 1, channel 1, and gets 5 added.
                input[idx] = input[idx] + bias[c];
            }
        }
        return input;
    }

    /**
     * Returns a new array holding first followed by second, and changes neither input. Two empty
     * arrays give an empty result; a null argument throws NullPointerException at the length read.
     */
    public static float[] concat(float[] first, float[] second) {
        float[] out = new float[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        // The second copy starts at first.length: a 2-entry first and a 3-entry second give 5
        // entries with second[0] at out[2].
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    /**
     * Euclidean distance between (x1, y1) and (x2, y2). Math.hypot works in double without
     * intermediate overflow, and the result is then narrowed to float; (0, 0) to (3, 4) gives
     * 5.0f.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        // The differences are taken in float before widening, so coordinates far apart with
        // opposite signs can already give Infinity here, and hypot then returns Infinity.
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Linear blend: fraction 0 gives start and fraction 1 gives end. fraction is not clamped, so
     * values outside 0..1 extrapolate. lerp(2, 10, 0.25) = 0.75*2 + 0.25*10 = 4.
     */
    public static float lerp(float start, float end, float fraction) {
        // For finite start and end, fraction 1 yields exactly end because (1 - 1) * start is 0;
        // fraction 0.5 gives the midpoint.
        return ((1.0f - fraction) * start) + (fraction * end);
    }

    /**
     * Turns a row-major [rows][cols] array into [cols][rows] in a new array and leaves the input
     * unchanged. With rows=2, cols=3, input index 2 (row 0, col 2) lands at output index 2*2 + 0 =
     * 4.
     */
    public static float[] transpose(float[] input, int rows, int cols) {
        // A rows or cols of 0 gives an empty array; the input needs at least rows*cols entries.
        float[] output = new float[rows * cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Calling transpose on the result with rows and cols swapped restores the original
                // order.
                output[(j * rows) + i] = input[(i * cols) + j];
            }
        }
        return output;
    }

    // Reorders a [d0][d1][d2] array into [d2][d1][d0] layout.
    public static float[] permute3d(float[] input, int d0, int d1, int d2) {
        // Element (i, j, k) moves from i*d1*d2 + j*d2 + k to k*d0*d1 + j*d0 + i. With d0=2, d1=3,
        // d2=4, element (1, 0, 2) moves from index 14 to index 13.
        float[] output = new float[d0 * d1 * d2];
        // Axis j keeps its middle place and only the outer and inner axes swap, so with d1=1 this
        // gives the same result as transpose(input, d0, d2).
        for (int i = 0; i < d0; i++) {
            for (int j = 0; j < d1; j++) {
                for (int k = 0; k < d2; k++) {
                    output[(k * d0 * d1) + (j * d0) + i] = input[(i * d1 * d2) + (j * d2) + k];
                }
            }
        }
        // Like transpose, this writes a new array and leaves input unchanged; input needs d0*d1*d2
        // entries.
        return output;
    }

    // Valid 1D convolution over a [batch][length][inChannels] input.
    public static float[] conv1d(float[] input, float[] weights, int batch, int length, int inChannels, int kernel, int outChannels) {
        // Stride 1 with no padding, so each sequence yields length - kernel + 1 positions;
        // length=5, kernel=3 gives 3. A kernel equal to length + 1 gives an empty result. Any
        // larger kernel makes the size negative, and the allocation throws
        // NegativeArraySizeException.
        int lOut = length - kernel;
        // The size is int arithmetic: batch=2, length=5, kernel=3, outChannels=4 gives 2*3*4 = 24
        // floats.
        float[] output = new float[batch * (lOut + 1) * outChannels];
        for (int n = 0; n < batch; n++) {
            for (int o = 0; o < outChannels; o++) {
                for (int pos = 0; pos < lOut + 1; pos++) {
                    // Each position sums kernel*inChannels products with no bias term; the
                    // [batch][position][outChannels] result fits addBiasInPlace called with length
                    // lOut + 1.
                    float sum = 0.0f;
                    for (int k = 0; k < kernel; k++) {
                        for (int cin = 0; cin < inChannels; cin++) {
                            // Reads input[n][pos + k][cin]. pos + k never passes length - 1
                            // because pos stops at length - kernel.
                            int idx1 = (n * length * inChannels) + ((pos + k) * inChannels) + cin;
                            // Weights are laid out [kernel][inChannels][outChannels], so a single
                            // output channel reads every outChannels-th weight.
                            int idx2 = ((k * inChannels * outChannels) + (cin * outChannels)) + o;
                            // With length=5, inChannels=2, outChannels=4, the step n=1, pos=2,
                            // k=1, cin=0 multiplies input[10 + 6 + 0] = input[16] by weights[8 + 0
                            // + o].
                            sum += input[idx1] * weights[idx2];
                        }
                    }
                    // The output is written as [batch][position][outChannels], the same axis order
                    // as the input's [batch][length][channels].
                    output[(((pos * outChannels) + (n * (lOut + 1) * outChannels)) + o)] = sum;
                }
            }
        }
        return output;
    }

    /**
     * Replaces negatives with zero in place, for the first count entries only; the rest of the
     * array is left as is. A count larger than input.length throws.
     */
    public static void reluInPlace(float[] input, int count) {
        // A count of 0 or less changes nothing; NaN and -0.0f stay as they are, since neither
        // compares below 0.0f.
        for (int i = 0; i < count; i++) {
            if (input[i] < 0.0f) {
                input[i] = 0.0f;
            }
        }
    }

    /**
     * Sliding max over one [length][channels] sequence with stride 1 and overlapping windows.
     * length=5, window=2 gives 4 positions, and the output is laid out [position][channel]. Unlike
     * conv1d there is no batch dimension.
     */
    public static float[] maxPool1d(float[] input, int length, int channels, int window) {
        // window=length+1 gives an empty array and a larger window a negative size, which throws
        // NegativeArraySizeException; window=0 leaves length+1 positions at 0.0f because the inner
        // loop never runs.
        int lOut = length - window;
        float[] output = new float[(lOut + 1) * channels];
        for (int c = 0; c < channels; c++) {
            for (int pos = 0; pos < lOut + 1; pos++) {
                // Window k runs from pos to pos + window - 1 and never passes length - 1, because
                // pos stops at length - window.
                for (int k = pos; k < pos + window; k++) {
                    int idx = (pos * channels) + c;
                    // The first element of each window seeds the maximum rather than 0, so windows
                    // of negatives keep their true maximum; one channel of [3, 1, 4, 1, 5] with
                    // window=2 gives [3, 4, 4, 5].
                    output[idx] = k == pos ? input[(k * channels) + c] : Math.max(output[(pos * channels) + c], input[(k * channels) + c]);
                }
            }
        }
        return output;
    }

    /**
     * Reads one statistic row, chosen by code through queryStatistic, as an int. With no matching
     * row the result is 0; with several, only the first is read.
     */
    public static int getStatisticInt(SQLiteDatabase db, int statisticName) {
        int value = 0;
        // Any code other than 0 and 1 reads the last_successful_request_time row.
        Cursor cursor = queryStatistic(db, statisticName);
        // getCount() > 0 guards the move. Reading a column on an empty cursor, still positioned
        // before the first row, would throw.
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            value = cursor.getInt(cursor.getColumnIndexOrThrow("value"));
        }
        // The cursor is closed here on the normal path, so callers get a plain value with nothing
        // to release.
        cursor.close();
        return value;
    }

    /**
     * Like getStatisticInt, but it reads a long and always asks for code 2, which queryStatistic
     * maps to "last_successful_request_time".
     */
    public static long getStatisticLong(SQLiteDatabase db) {
        // A missing row returns 0, which callers cannot tell apart from a stored 0.
        long value = 0;
        Cursor cursor = queryStatistic(db, 2);
        if (cursor.getCount() > 0) {
            cursor.moveToNext();
            // Reading with getLong keeps values beyond the int range; the rest mirrors
            // getStatisticInt, including closing the cursor before returning.
            value = cursor.getLong(cursor.getColumnIndexOrThrow("value"));
        }
        cursor.close();
        return value;
    }

    /**
     * Maps the code to a statistic_name: 0 to "failed_requests", 1 to "total_requests", and
     * anything else to "last_successful_request_time". The caller owns the returned cursor and has
     * to close it.
     */
    public static Cursor queryStatistic(SQLiteDatabase db, int statisticName) {
        // Only the value column is fetched, which is the one getStatisticInt and getStatisticLong
        // look up by name.
        String[] projection = {"value"};
        String selection = "statistic_name = ?";
        // The nested ternary is read from the outside: the first test checks for 0 and the second
        // for 1.
        String statisticNameString = statisticName != 0 ? statisticName != 1 ? "last_successful_request_time" : "total_requests" : "failed_requests";
        // The name is bound through selectionArgs for the ? placeholder rather than concatenated
        // into the SQL.
        return db.query("offline_signal_statistics", projection, selection, new String[]{statisticNameString}, null, null, null);
    }

    /**
     * Parses every stored row into an OfflineSignal. The query has no ORDER BY, so list order is
     * whatever SQLite returns. An empty table gives an empty list rather than null.
     */
    public static ArrayList<OfflineSignal> readOfflineSignals(SQLiteDatabase db) {
        // The list exists before the query, so even a table where every row fails to parse returns
        // an empty list.
        ArrayList<OfflineSignal> offlineSignalProtos = new ArrayList<>();
        String[] projection = {"serialized_proto_data"};
        Cursor cursor = db.query("offline_signal_contents", projection, null, null, null, null, null);
        // moveToNext starts before the first row, so every row is visited once and an empty result
        // skips the loop.
        while (cursor.moveToNext()) {
            byte[] serializedProto = cursor.getBlob(cursor.getColumnIndexOrThrow("serialized_proto_data"));
            // A row that fails to parse is logged and dropped rather than ending the whole read,
            // so the list can be shorter than the table.
            try {
                offlineSignalProtos.add(OfflineSignal.parseFrom(serializedProto));
            } catch (ProtoParseException exception) {
                // The header and the exception message go out as two separate log entries.
                Logger.error("Unable to deserialize proto from offline signals database:");
                Logger.error(exception.getMessage());
            }
        }
        // Parse failures are caught inside the loop, so they never skip this close.
        cursor.close();
        return offlineSignalProtos;
    }

    /**
     * Returns the name for codes 1 through 8. Zero, negatives and anything above 8 all fall
     * through to "WRONG_EXP_SETUP".
     */
    public static String describeCode(int code) {
        // Code 8 returns UNKNOWN, which stays distinct from the WRONG_EXP_SETUP returned for
        // unmapped codes.
        switch (code) {
            case 1:
                return "PLATFORM_VERSION_TOO_LOW";
            case 2:
                return "CONTEXT_NOT_AN_ACTIVITY";
            case 3:
                return "CONTEXT_NULL";
            case 4:
                return "CCT_NOT_SUPPORTED";
            case 5:
                return "CCT_READY_TO_OPEN";
            case 6:
                return "ACTIVITY_NOT_FOUND";
            case 7:
                return "EMPTY_URL";
            case 8:
                return "UNKNOWN";
            default:
                return "WRONG_EXP_SETUP";
        }
    }

