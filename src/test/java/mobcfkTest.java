/*
 * Runs the temperature-conversion MIDlet in the headless emulator and checks the form's results
 * after key presses and text edits sent through its display access. startMIDlet sets the shared
 * display and form fields, so it must run before any helper. Results are read as the three text
 * fields joined by spaces and polled until they match.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CommandUI;

/**
 * Drives the MIDlet in MicroEmulator, headless, as a phone's user does: keys, typing and the
 * Exit soft key. Form items: 0 Celsius, 2 Fahrenheit, 4 Kelvin, 6 Digits.
 */
public class mobcfkTest
{
	private DisplayAccess display;
	private Form form;

	@Before
	public void startMIDlet() throws InterruptedException
	{
		Headless.main(new String[] {"mobcfk"});
		display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		// Polls up to 100 times at 50 ms, about five seconds; if no Form appears, the cast below
		// either fails or leaves form null.
		for(int i = 0; i < 100 && !(display.getCurrent() instanceof Form); i++)
		{
			Thread.sleep(50);
		}
		form = (Form) display.getCurrent();
	}

	private void press(int gameAction)
	{
		// Maps a game action to the emulated device's key code, then sends both press and release
		// so it acts as one full key press.
		int code = DeviceFactory.getDevice().getInputMethod().getKeyCode(gameAction);
		display.keyPressed(code);
		display.keyReleased(code);
	}

	// Focus starts on Celsius; each DOWN moves it to the next field, then to the gauge.
	private void convert(int downs, String value)
	{
		for(int i = 0; i < downs; i++)
		{
			press(Canvas.DOWN);
		}
		((TextField) form.get(2 * downs)).setString(value);
		press(Canvas.FIRE);
	}

	private String fields()
	{
		return ((TextField) form.get(0)).getString() + " " + ((TextField) form.get(2)).getString()
				+ " " + ((TextField) form.get(4)).getString();
	}

	// Keys run on the emulator's event thread: waits for their result.
	private void assertFields(String expected) throws InterruptedException
	{
		for(int i = 0; i < 100 && !expected.equals(fields()); i++)
		{
			Thread.sleep(50);
		}
		assertEquals(expected, fields());
	}

	@Test
	public void startShowsFormAtTwoDigits() throws Exception
	{
		assertFields("0.00 32.00 273.15");
		assertEquals(2, ((Gauge) form.get(6)).getValue());
	}

	@Test
	public void celsiusConvert() throws Exception
	{
		convert(0, "100");
		assertFields("100.00 212.00 373.15");
	}

	@Test
	public void fahrenheitConvert() throws Exception
	{
		convert(1, "-40");
		assertFields("-40.00 -40.00 233.15");
		((TextField) form.get(2)).setString("-");
		press(Canvas.FIRE);
		assertFields("-40.00 -40.00 233.15");
	}

	@Test
	public void kelvinConvert() throws Exception
	{
		convert(2, "0");
		assertFields("-273.15 -459.67 0.00");
		((TextField) form.get(4)).setString("");
		press(Canvas.FIRE);
		assertFields("-273.15 -459.67 0.00");
	}

	@Test
	public void digitsGaugeSetsDecimals() throws Exception
	{
		press(Canvas.DOWN);
		press(Canvas.DOWN);
		press(Canvas.DOWN);
		// Three DOWNs reach the gauge, and RIGHT raises it from 2 to 3 decimals.
		press(Canvas.RIGHT);
		press(Canvas.FIRE);
		assertFields("0.000 32.000 273.150");
	}

	@Test
	public void exitDestroysMIDlet() throws Exception
	{
		// The form's first command must be Exit, and commandAction runs it as the soft key would.
		Command exit = ((CommandUI) display.getCurrentUI().getCommandsUI().elementAt(0)).getCommand();
		assertEquals(Command.EXIT, exit.getCommandType());
		display.commandAction(exit, form);
		for(int i = 0; i < 100 && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() == form; i++)
		{
			Thread.sleep(50);
		}
		assertFalse(MIDletBridge.getCurrentMIDlet().getClass().getName().equals("mobcfk"));
		assertFalse(MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() == form);
	}

	@Test
	public void roundingCarriesIntoWholePart() throws Exception
	{
		convert(1, "98.6");
		assertFields("37.00 98.60 310.15");
		// Focus is left on Fahrenheit, and UP returns it to Celsius for convert(0).
		press(Canvas.UP);
		// 3.999 rounds to 4.00, and 4 × 9/5 + 32 gives 39.20.
		convert(0, "3.999");
		assertFields("4.00 39.20 277.15");
		convert(2, "0");
		press(Canvas.DOWN);
		// Two LEFTs lower the gauge from 2 to 0 decimals, so -459.67 rounds to -460.
		press(Canvas.LEFT);
		press(Canvas.LEFT);
		press(Canvas.FIRE);
		assertFields("-273 -460 0");
	}

	@Test
	public void convertOnEmptyFieldKeepsValue() throws Exception
	{
		convert(0, "100");
		assertFields("100.00 212.00 373.15");
		convert(0, "");
		assertFields("100.00 212.00 373.15");
		// -0.5 gives -0.5 × 9/5 + 32 = 31.10 and 273.15 - 0.5 = 272.65.
		convert(0, "-0.5");
		assertFields("-0.50 31.10 272.65");
	}
}
