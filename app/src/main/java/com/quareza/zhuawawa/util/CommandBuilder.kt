package com.quareza.zhuawawa.util

/**
 * The claw machines' socket protocol: builds the commands the app sends to a machine and reads the
 * machine's queue status (NettyService.onMessage compares replies with these builders' bytes).
 *
 * Every message, either way, is one frame:
 *
 *     byte 0      0xAA        head
 *     byte 1      LEN         count of the bytes after this one (CMD + payload + CHK), 2..255
 *     byte 2      CMD         command
 *     bytes 3..   payload     LEN - 2 bytes
 *     last byte   CHK         XOR of LEN, CMD and the payload bytes
 *
 * Framing: a frame is self-delimited by its length byte, so a reader takes LEN + 2 bytes in all
 * (Netty: `LengthFieldBasedFrameDecoder(257, 1, 1, 0, 0)`, then `ByteArrayDecoder`, so that each
 * byte[] handed on is one whole frame, head to checksum).
 *
 * Commands (app -> machine, and what the machine answers):
 *
 *     0x01 INIT            heartbeat, no payload; echoed back
 *     0x02 SET_MACHINE_NO  payload: the machine number in ASCII; joins that machine's queue;
 *                          answered with STATUS n (players ahead), later STATUS 0 (round starts)
 *     0x03 QUERY           no payload; leaves the queue; answered with STATUS -2
 *     0x04 KEY             payload: key ('A', 'B', 'D' or 'H') and protocolVersion; moves the claw
 *                          during a round; answered with WRITE 1 (A), 3 (B), 4 (D) or 2 (H)
 *     0x05 WRITE           payload: n (machine -> app): 0 claw down (grab taken), 1 moved bottom,
 *                          2 moved top, 3 moved left, 4 moved right
 *     0x06 READ_ZERO       no payload; grab (the second room screen's grab)
 *     0x07 RESET           no payload; grab (the room screen's grab); machine -> app: a doll won
 *     0x08 SCAN            no payload; machine -> app: a round started (same as STATUS 0)
 *     0x10 STATUS          payload: one signed byte (machine -> app): n > 0 players ahead in the
 *                          queue, 0 the round starts, -1 nothing (a round ended without a doll),
 *                          -2 left the queue (or refused)
 *
 * A grab is answered with WRITE 0, then RESET (won) or STATUS -1 (missed).
 */
object CommandBuilder {
    private const val HEAD = 0xAA
    private const val INIT = 0x01
    private const val SET_MACHINE_NO = 0x02
    private const val QUERY = 0x03
    private const val KEY = 0x04
    private const val WRITE = 0x05
    private const val READ_ZERO = 0x06
    private const val RESET = 0x07
    private const val SCAN = 0x08
    private const val STATUS = 0x10

    /** Sent with each direction key: 1 on touch-down, 4 on the repeats while the key is held. */
    var protocolVersion = 1

    fun buildInitCommand() = frame(INIT)

    fun buildSetMachineNo(machineNo: String) = frame(SET_MACHINE_NO, *machineNo.toByteArray(Charsets.US_ASCII))

    fun buildQueryCommand() = frame(QUERY)

    fun buildReadKeyA() = key('A')

    fun buildReadKeyB() = key('B')

    fun buildReadKeyD() = key('D')

    fun buildReadKeyH() = key('H')

    fun buildWriteZero() = frame(WRITE, 0)

    fun buildWriteOne() = frame(WRITE, 1)

    fun buildWriteTwo() = frame(WRITE, 2)

    fun buildWriteThree() = frame(WRITE, 3)

    fun buildWriteFour() = frame(WRITE, 4)

    fun buildReadZero() = frame(READ_ZERO)

    fun buildResetCommand() = frame(RESET)

    fun buildScanCommand() = frame(SCAN)

    /** The STATUS value of a frame, or -1 for null or any other frame. */
    fun parseStatus(bytes: ByteArray?): Int {
        if (bytes == null || bytes.size != 5 || bytes[0] != HEAD.toByte() || bytes[2] != STATUS.toByte()) {
            return -1
        }
        return bytes[3].toInt()
    }

    private fun key(key: Char) = frame(KEY, key.code.toByte(), protocolVersion.toByte())

    private fun frame(command: Int, vararg payload: Byte): ByteArray {
        val bytes = ByteArray(payload.size + 4)
        bytes[0] = HEAD.toByte()
        bytes[1] = (payload.size + 2).toByte()
        bytes[2] = command.toByte()
        payload.copyInto(bytes, 3)
        var check = 0
        for (i in 1 until bytes.size - 1) {
            check = check xor bytes[i].toInt()
        }
        bytes[bytes.size - 1] = check.toByte()
        return bytes
    }
}
