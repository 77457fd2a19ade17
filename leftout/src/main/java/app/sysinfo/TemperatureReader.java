// Moved aside from src/main/java/app/sysinfo/TemperatureReader.java: merged ads-SDK/media-library methods nothing calls (need ads.* types no registry serves).

import ads.EventLogger;
import ads.PacketBuffer;
import ads.SampleOutput;
import ads.ServiceRequest;
import ads.ServiceResponse;
    /**
     * Parameter i is not passed on; the request is built with 1 in its place.
     */
    public static ServiceResponse fetchResponse(Context context, int i, int i2, String str, String str2, EventLogger eventLogger) {
        ServiceRequest request = new ServiceRequest(context, 1, i2, str, str2, eventLogger);
        ServiceResponse response;
        try {
            // Waits at most 50 seconds; a timeout leaves response null.
            response = request.responses.poll(50000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            request.logEvent(2009, request.startTime, e);
            response = null;
        }
        // Logged whether or not a response arrived.
        request.logEvent(3004, request.startTime, null);
        if (response != null) {
            int statusCode = response.statusCode;
            int state = 2;
            if (statusCode == 7) {
                state = 3;
            }
            // EventLogger.state is set to 3 for status 7 and to 2 for any other status, and is
            // left unchanged when there is no response.
            EventLogger.state = state;
        }
        ServiceResponse result = response;
        if (response == null) {
            // Callers never receive null; a missing response becomes
            // ServiceRequest.emptyResponse().
            result = ServiceRequest.emptyResponse();
        }
        return result;
    }


    public static int checkElementIndex(int i, int i2) {
        // Throws IndexOutOfBoundsException unless 0 <= i < i2.
        if (i >= 0 && i < i2) {
            return 0;
        }
        throw new IndexOutOfBoundsException();
    }

    public static void parseCeaMessages(long timeUs, PacketBuffer payload, SampleOutput[] outputs) {
        // Each message needs at least a type byte and a size byte, so a single trailing byte is
        // not parsed.
        while (payload.bytesLeft() > 1) {
            int payloadType = readVariableLength(payload);
            int payloadSize = readVariableLength(payload);
            // The position is taken before the checks, so a message that reads fewer bytes than
            // its size still ends at the next message.
            int nextPosition = payload.getPosition() + payloadSize;
            // A size of -1 means the input ran out while the size was being read. Either case
            // jumps to the limit, which ends the loop.
            if (payloadSize == -1 || payloadSize > payload.bytesLeft()) {
                Log.w("CeaUtil", "Skipping remainder of malformed SEI NAL unit.");
                nextPosition = payload.limit();
            } else if (payloadType == 4 && payloadSize >= 8) {
                int countryCode = payload.readUnsignedByte();
                int providerCode = payload.readUnsignedShort();
                boolean identifierMatches = providerCode == 49 ? payload.readInt() == 1195456820 : false;
                int userDataType = payload.readUnsignedByte();
                if (providerCode == 47) {
                    // Provider 47 carries one extra byte here before the cc data, and provider 49
                    // carries a 4-byte identifier instead.
                    payload.skipBytes(1);
                }
                boolean isCeaMessage = countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataType == 3;
                if (providerCode == 49) {
                    isCeaMessage &= identifierMatches;
                }
                if (isCeaMessage) {
                    handleCeaPayload(timeUs, payload, outputs);
                }
            }
            payload.setPosition(nextPosition);
        }
    }

    public static void handleCeaPayload(long timeUs, PacketBuffer payload, SampleOutput[] outputs) {
        int ccFlags = payload.readUnsignedByte();
        // cc data is handled only when bit 64 is set. The low 5 bits count 3-byte entries; for
        // example, flags 0x45 give 5 entries, or 15 bytes.
        if ((ccFlags & 64) != 0) {
            payload.skipBytes(1);
            int i = (ccFlags & 31) * 3;
            int position = payload.getPosition();
            for (SampleOutput outputProcessor : outputs) {
                // Rewinding before each output gives every output the same bytes.
                payload.setPosition(position);
                outputProcessor.sampleData(payload, i);
                // Metadata is skipped when timeUs equals this value.
                if (timeUs != -9223372036854775807L) {
                    outputProcessor.sampleMetadata(timeUs, 1, i, 0, null);
                }
            }
        }
    }

    public static boolean isAospVendor() {
        return "The Android Project".equals(System.getProperty("java.vendor"));
    }

    /**
     * Sums bytes while each one is 255; for example, 255, 255, 10 gives 520. Returns -1 if the
     * input ends first.
     */
    public static int readVariableLength(PacketBuffer payload) {
        int i = 0;
        while (true) {
            if (payload.bytesLeft() == 0) {
                return -1;
            }
            int value = payload.readUnsignedByte();
            i += value;
            if (value != 255) {
                return i;
            }
        }
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean z, Object obj) {
        if (!z) {
            // obj must be a String or null, or the cast throws ClassCastException; the same holds
            // in checkState below.
            throw new IllegalArgumentException((String) obj);
        }
    }

    public static void checkState(boolean v) {
        if (!v) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean z, Object obj) {
        if (!z) {
            throw new IllegalStateException((String) obj);
        }
    }
