package app.ts;

import app.util.ParsableBytes;

/** Stand-in for media3's transport stream helpers: the PCR of one 188-byte packet. */
public final class TsPackets {

    /** No PCR in the packet. */
    public static final long NO_PCR = -9223372036854775807L;

    private TsPackets() {
    }

    /**
     * The 33-bit PCR base (90 kHz) of the packet at position, when the packet has the pid, an
     * adaptation field and the PCR flag set; else NO_PCR.
     */
    public static long readPcr(ParsableBytes packets, int position, int pid) {
        byte[] p = packets.data;
        if (position + 12 > packets.limit || p[position] != 0x47) {
            return NO_PCR;
        }
        int packetPid = ((p[position + 1] & 0x1F) << 8) | (p[position + 2] & 0xFF);
        boolean adaptationField = (p[position + 3] & 0x20) != 0;
        if (packetPid != pid || !adaptationField || (p[position + 4] & 0xFF) < 7 || (p[position + 5] & 0x10) == 0) {
            return NO_PCR;
        }
        long base = 0;
        for (int i = 6; i < 10; i++) {
            base = (base << 8) | (p[position + i] & 0xFF);
        }
        return (base << 1) | ((p[position + 10] & 0x80) >> 7);
    }
}
