/*
 * Exercises the water-heater frame layer: FactoryDataBody.addHead's header and checksum,
 * WHStatusModel parsing of a 66-byte status payload (including signed temperatures of the new
 * protocol), and the commands built from a model: basic control, disinfection, B0/B1 and timers.
 * Most tests parse statusPayload() into a WHStatusModel first, because a command's length and
 * fields follow what the status reports. WHBasicControlModel.td is static state shared between
 * tests: parsing a basic-control reply sets it, and the test that sets it clears it again.
 */
package com.branoro.api.command.waterheater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branoro.api.command.FactoryDataBody;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaterHeaterProtocolTest {

    /** A 66-byte status payload: on, economy, set 50, tank 45, outdoor 12, max 75, min 35. */
    static byte[] statusPayload() {
        byte[] p = new byte[66];
        p[0] = 0x01;
        p[1] = 0x01;
        p[2] = 0x03;
        p[3] = 50;
        p[4] = 45;
        p[8] = 12;
        p[10] = 75;
        p[11] = 35;
        p[20] = 3;
        p[34] = 3;
        p[53] = 1;
        return p;
    }

    static byte[] body(byte[] frame) {
        // Drops the 10-byte header and the trailing checksum, leaving the payload.
        return Arrays.copyOfRange(frame, 10, frame.length - 1);
    }

    @Test
    public void frameCarriesTypeLengthAndChecksum() {
        byte[] frame = FactoryDataBody.addHead(new byte[]{1, 2, 3}, (byte) 0xCD, true);
        // 3 payload bytes + 10 header bytes + 1 checksum byte = 14; frame[1] = 13 counts every
        // byte after the 0xAA start byte.
        assertEquals(14, frame.length);
        assertEquals((byte) 0xAA, frame[0]);
        assertEquals(13, frame[1]);
        assertEquals((byte) 0xCD, frame[2]);
        // With true as the last argument, addHead writes MSG_TYPE_QUERY into frame[9].
        assertEquals(FactoryDataBody.MSG_TYPE_QUERY, frame[9]);
        // The checksum is chosen so that all bytes after the start byte sum to 0 modulo 256.
        int sum = 0;
        for (int i = 1; i < frame.length; i++) {
            sum += frame[i] & 0xff;
        }
        assertEquals(0, sum & 0xff);
    }

    @Test
    public void statusFrameParsesBackToItsValues() {
        WHStatusModel m = new WHStatusModel().toModel(FactoryDataBody.addHead(statusPayload(), (byte) 0xCD, false));
        assertTrue(m.getPower());
        assertEquals(WHStatusModel.MODE_ECONOMY, m.getModeSet());
        assertEquals(50, m.getTempSet());
        assertEquals(45, m.getCurrentTemp());
        assertEquals(12, m.getOutdoorTemp());
        assertEquals(75, m.getMaxTempSet());
        assertEquals(35, m.getMinTempSet());
        assertEquals(3, m.getErrorCode());
        assertEquals(75, m.getRemainingHotWaterPercent());
        assertTrue(m.isCelsiusUnit());
        assertTrue(m.isSupportHeatPumpMode());
        assertFalse(m.isSupportSmartMode());
    }

    @Test
    public void negativeTemperaturesOfTheNewProtocol() {
        byte[] p = statusPayload();
        // Setting p[55] turns on the signed reading: tank raw 230 becomes 230 - 256 = -26.
        p[55] = 1;
        p[4] = (byte) 230;
        p[8] = 100;
        WHStatusModel m = new WHStatusModel().toModel(FactoryDataBody.addHead(p, (byte) 0xCD, false));
        assertEquals(-26, m.getCurrentTemp());
        assertEquals(35, m.getOutdoorTemp());
        // The outdoor raw 250 falls in 241..255 and reads as 250 - 256 = -6.
        p[35] = (byte) 0x80; // Fahrenheit: the tank keeps its raw value, the outdoor maps 241..255
        p[8] = (byte) 250;
        m = new WHStatusModel().toModel(FactoryDataBody.addHead(p, (byte) 0xCD, false));
        assertFalse(m.isCelsiusUnit());
        assertEquals(230, m.getCurrentTemp());
        assertEquals(-6, m.getOutdoorTemp());
    }

    @Test
    public void basicControlCarriesTheModelValues() {
        WHStatusModel m = new WHStatusModel().toModel(FactoryDataBody.addHead(statusPayload(), (byte) 0xCD, false));
        m.setTemp(60);
        m.setMode(WHStatusModel.MODE_HEAT_PUMP);
        m.setPower(false);
        // 300 is split across two bytes: b[9] = 300 / 256 = 1 and b[10] = 300 % 256 = 44.
        m.setHolidayConfig(true, 300);
        byte[] frame = new WHBasicControlModel().toBytes(m);
        assertEquals((byte) 0xCD, frame[2]);
        byte[] b = body(frame);
        // The length depends on the parsed status reporting heat-pump support.
        assertEquals(24, b.length); // heat pump support: 24 bytes
        assertEquals(0x01, b[0]);
        // Power off writes 0 into b[2].
        assertEquals(0, b[2]);
        assertEquals(WHStatusModel.MODE_HYBRID, b[3]); // a holiday forces hybrid
        assertEquals(60, b[4]);
        // Bit 0x10 of b[8] carries the holiday flag.
        assertEquals(0x10, b[8] & 0x10);
        assertEquals(1, b[9]);
        assertEquals(44, b[10]);
        assertEquals(60, b[21]);
    }

    @Test
    public void basicControlEchoesTheReportedTdWithoutTouchingTheFlags() {
        byte[] reply = new byte[16];
        reply[0] = 0x01;
        reply[7] = 0x18; // td
        // Parsing this reply stores byte 7 in the static WHBasicControlModel.td, and the next
        // toBytes copies it into b[7].
        new WHBasicControlModel().toModel(FactoryDataBody.addHead(reply, (byte) 0xCD, false));
        WHStatusModel m = new WHStatusModel().toModel(FactoryDataBody.addHead(statusPayload(), (byte) 0xCD, false));
        byte[] b = body(new WHBasicControlModel().toBytes(m));
        // Cleared before the assertions, so a failing check cannot leave 0x18 behind for other
        // tests.
        WHBasicControlModel.td = 0;
        assertEquals(0x18, b[7]);
        // 0x08 and 0x10 in b[8] are the mute and holiday flags; the td value does not leak into
        // them.
        assertEquals(0, b[8] & 0x18); // neither mute nor holiday
    }

    @Test
    public void unitSwitchConvertsTheTemperaturesOfTheCommand() {
        WHStatusModel m = new WHStatusModel().toModel(FactoryDataBody.addHead(statusPayload(), (byte) 0xCD, false));
        m.setTempUnit(1);
        byte[] b = body(new WHBasicControlModel().toBytes(m));
        // 50 °C is sent as 50 × 9 / 5 + 32 = 122 °F.
        assertEquals(122, b[4] & 0xff);
        // Bit 0x80 of b[8] marks the Fahrenheit unit.
        assertEquals((byte) 0x80, (byte) (b[8] & 0x80));
    }

    @Test
    public void disinfectionCommandOfOldAndNewProtocol() {
        WHStatusModel m = new WHStatusModel();
        m.setDisinfectFuncEnable(true);
        m.setAutoDisinfectWeekSet(3);
        m.setAutoDisinfectHourSet(22);
        m.setAutoDisinfectMinSet(30);
        // A model with no parsed status gives the 6-byte old form, with 0x80 for the enable flag
        // followed by week, hour and minute.
        assertArrayEquals(new byte[]{6, 1, (byte) 0x80, 3, 22, 30}, body(new WHDisinfectControlModel().toBytes(m)));
        m = new WHStatusModel().toModel(FactoryDataBody.addHead(statusPayload(), (byte) 0xCD, false));
        m.setDisinfectForceFuncEnable(true);
        m.setDisinfectTempSet(65);
        byte[] b = body(new WHDisinfectControlModel().toBytes(m));
        // After a status has been parsed, the command grows to 7 bytes, carrying the disinfection
        // temperature in its last byte.
        assertEquals(7, b.length);
        assertEquals((byte) 0x80, b[2]);
        assertEquals(65, b[6]);
    }

    @Test
    public void b1ReplyItemsAreApplied() {
        // After 0xB1 comes an item count of 4, then 5-byte items; an item whose third byte is
        // non-zero is not applied.
        byte[] p = {(byte) 0xB1, 4,
                0x10, 0, 0, 1, 0x05,
                0x12, 0, 0, 1, 6,
                0x13, 0, 1, 1, 9,     // not executed: skipped
                0x11, 0, 0, 1, 1};
        WHB1Model m = new WHB1Model().toModel(FactoryDataBody.addHead(p, (byte) 0xCD, false));
        assertTrue(m.isACHeaterPriority());
        assertFalse(m.isHighTempReminder());
        assertTrue(m.isMaintenanceReminder());
        assertEquals(30, m.getHolidayMax());
        assertEquals(0, m.getHolidayMin());
        assertTrue(m.isNewVersionWaterHeater());
    }

    @Test
    public void b0AndB1RequestsEndWithTheirCrc() {
        byte[] b1 = body(new WHB1Request().toBytes());
        assertEquals((byte) 0xB1, b1[0]);
        // The last body byte is getCRC over every byte before it.
        assertEquals((byte) FactoryDataBody.getCRC(b1, b1.length - 1), b1[b1.length - 1]);
        WHB1Model model = new WHB1Model();
        model.setACHeaterPriority(true);
        model.setMaintenanceReminder(true);
        byte[] b0 = body(new WHB0Request(model).toBytes());
        assertEquals((byte) 0xB0, b0[0]);
        // 0x05 = 0x01 for AC heater priority plus 0x04 for the maintenance reminder.
        assertEquals(0x05, b0[5]);
        assertEquals((byte) FactoryDataBody.getCRC(b0, b0.length - 1), b0[b0.length - 1]);
    }

    @Test
    public void b0WriteKeepsBits3And4OfTheB1Reply() {
        byte[] p = {(byte) 0xB1, 1, 0x10, 0, 0, 1, 0x19};
        WHB1Model m = new WHB1Model().toModel(FactoryDataBody.addHead(p, (byte) 0xCD, false));
        m.setMaintenanceReminder(true);
        // The reply's 0x19 keeps bits 0x01, 0x08 and 0x10, and the maintenance reminder adds 0x04,
        // giving 0x1D.
        assertEquals(0x1D, body(new WHB0Request(m).toBytes())[5]);
    }

    @Test
    public void enabledTimerDisablesTheOverlappingOne() {
        WHTimerControlModel t = new WHTimerControlModel();
        // p[3] bit 0 enables timer 0, whose start and end hours sit at p[4] and p[6].
        byte[] p = new byte[40];
        p[0] = 2;
        p[3] = 0x01;
        p[4] = 8; p[6] = 10; // timer 0: 08:00-10:00, enabled
        t.toModel(FactoryDataBody.addHead(p, (byte) 0xCD, false));
        // Timer 1 runs 09:00 to 11:00 and overlaps timer 0's 08:00 to 10:00, so enabling it
        // switches timer 0 off.
        t.updateTimer(new WHTimer((byte) 9, (byte) 0, (byte) 11, (byte) 0, (byte) 50, (byte) 1, true, 1), true);
        assertFalse(t.getTimer(0).isEnable());
        assertTrue(t.getTimer(1).isEnable());
        // Timer 2 runs 12:00 to 13:00 and overlaps neither, so timer 1 stays on.
        t.updateTimer(new WHTimer((byte) 12, (byte) 0, (byte) 13, (byte) 0, (byte) 50, (byte) 1, true, 2), true);
        assertTrue(t.getTimer(1).isEnable());
        assertEquals(3, t.getVisibleTimers().size());
        // The enable byte has bits 1 and 2 set for timers 1 and 2, and bit 0 cleared for the
        // switched-off timer 0.
        assertEquals(0x06, body(t.toBytes())[3]);
    }
}
