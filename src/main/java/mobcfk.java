/*
 * A J2ME MIDlet that converts a temperature among Celsius, Fahrenheit and Kelvin on one form.
 * Celsius is the only stored value: a field's convert command parses that field into Celsius, then
 * updateFields rewrites all three fields from it. Each field is formatted with as many decimal
 * places as the gauge shows. Moving the gauge reformats the fields without changing the stored
 * value. The constructor builds and shows the form, and the Exit command ends the MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class mobcfk 
		extends MIDlet 
		implements CommandListener, ItemCommandListener, ItemStateListener {
	
	private Form form;
	private TextField celsiusField;
	private Spacer celsiusSpacer;
	private TextField fahrenheitField;
	private Spacer fahrenheitSpacer;
	private TextField kelvinField;
	private Spacer kelvinSpacer;
	private Gauge digitsGauge;
	private Command celsiusCommand, fahrenheitCommand, kelvinCommand, exitCommand;
	
	/**
	 * Starts at zero, so the first update shows 0.00, 32.00 and 273.15 with the gauge's initial
	 * two digits.
	 */
	private double celsiusValue = 0.0;
	
	public mobcfk(){
		initComponents();
	}


	public void startApp() {
		
	}


	public void pauseApp() {
		
	}


	public void destroyApp(boolean unconditional) {
		
	}

	/**
	 * The value changes only when a field receives its own convert command; any other item or
	 * command falls through to updateFields, which just reformats the fields.
	 */
	public void commandAction(Command c, Item item)
	{
		try
		{
			if(item == this.celsiusField)
			{
				// from Celsius
				if(c == this.celsiusCommand)
				{
				    celsiusValue = Double.valueOf( celsiusField.getString()).doubleValue();	
				}
			
			}
			else if(item == this.kelvinField)
			{
				// from Kelvin
				if(c == this.kelvinCommand)
				{
				    double kelvin = Double.valueOf(kelvinField.getString()).doubleValue();
				    // For example, 300 K gives about 26.85 °C.
				    celsiusValue = kelvin - 273.15;
				}
			}
			else if(item == this.fahrenheitField)
			{
				// from Fahrenheit
				if(c == this.fahrenheitCommand)
				{
				    double fahrenheit = Double.valueOf(fahrenheitField.getString()).doubleValue();
				    // For example, 212 °F gives (212 - 32) / 1.8 = 100 °C.
				    celsiusValue = (fahrenheit- 32) / 1.8;
				}
			}
		}
		catch(NumberFormatException e)
		{
			// A DECIMAL field can hold an empty or lone "-" string: the stored Celsius value stays,
			// and updateFields writes it back.
		}
		
		// Runs after a parse failure too, so unparsable text is replaced by the previous
		// temperature in every field.
		updateFields();
	}

	public void commandAction(Command command, Displayable displayable) {
				
		if(displayable == this.form && command == this.exitCommand)
		{
			this.exitMIDlet();
		}
	}
	
	/**
	 * Builds the decimal text with integer arithmetic from the gauge's digit count, which ranges
	 * from 0 to 6.
	 */
	private String formatTemperature(double temp)
	{
		
		// get the number of digits
		int digits = digitsGauge.getValue();
		
		StringBuffer sb = new StringBuffer(20);
		
		if(temp < 0)
		{
			sb.append("-");
			temp = -temp;
		}
		
		// factor becomes 10 to the power of digits; the gauge maximum keeps it at 1,000,000 or
		// less.
		long factor = 1;
		for(int i = 0; i < digits; i++)
		{
			factor *= 10;
		}
		
		// Sign is already written, so the magnitude is rounded once to the gauge's digit count and
		// both parts are written from it: a carry reaches the whole part, e.g. 3.999 with 2 digits
		// gives 400, written "4.00", and -0.5 stays "-0.50".
		long rounded = (long)(factor * temp + 0.5);
		sb.append(rounded / factor);
		
		if(digits > 0)
		{
			sb.append(".");
			
			// Fraction digits are written most significant first, which keeps leading zeros: 4.05
			// with 2 digits rounds to 405, the fraction is 5, and the loop writes 5 / 10 = 0 and
			// then 5 / 1 = 5, giving "4.05".
			long fractionPart = rounded % factor;
			for(int i = 0; i < digits; i++)
			{
				factor /= 10;
				sb.append(fractionPart / factor);
				fractionPart = (fractionPart % factor);
			}
			
		}
		
		return sb.toString();
	}
	
	private void updateFields()
	{
		// print Celsius
		this.celsiusField.setString(this.formatTemperature(this.celsiusValue));
		
		// For example, 100 °C gives 100 * 1.8 + 32 = 212 °F.
		double fahrenheitValue = this.celsiusValue * 1.8 + 32;
		this.fahrenheitField.setString(this.formatTemperature(fahrenheitValue));
		
		double kelvinValue = this.celsiusValue + 273.15;
		this.kelvinField.setString(this.formatTemperature(kelvinValue));
	}
	
	public void itemStateChanged(Item item)
	{
		
		// Typing in a text field does not recompute anything; only the gauge triggers an update
		// from here.
		if(item == this.digitsGauge)
		{
			this.updateFields();
		}
		
	}

	private void initComponents() {
		
		fahrenheitCommand = new Command("F Convert", "Convert from Fahrenheit", Command.ITEM, 1);
		// An interactive gauge with a maximum of 6 and an initial value of 2, which sets the
		// number of decimal places.
		digitsGauge = new Gauge("Digits", true, 6, 2);
		kelvinSpacer = new Spacer(1000, 1);
		kelvinCommand = new Command("K Convert", "Convert from Kelvin", Command.ITEM, 1);
		// 21 characters hold the widest text formatTemperature writes: a sign, the 19 digits of a
		// long and the point.
		kelvinField = new TextField("Kelvin", "0.0", 21, TextField.DECIMAL);
		kelvinField.addCommand(kelvinCommand);
		kelvinField.setItemCommandListener(this);
		// Making convert the default command lets the device's select action run the conversion
		// for this field.
		kelvinField.setDefaultCommand(kelvinCommand);
		celsiusSpacer = new Spacer(1000, 1);
		celsiusCommand = new Command("C Convert", "Convert from Celsius", Command.ITEM, 1);
		celsiusField = new TextField("Celsius", "0.0", 21, TextField.DECIMAL);
		celsiusField.addCommand(celsiusCommand);
		celsiusField.setItemCommandListener(this);
		celsiusField.setDefaultCommand(celsiusCommand);
		exitCommand = new Command("Exit", Command.EXIT, 2);
		fahrenheitField = new TextField("Fahrenheit", "0.0", 21, TextField.DECIMAL);
		fahrenheitField.addCommand(fahrenheitCommand);
		fahrenheitField.setItemCommandListener(this);
		fahrenheitField.setDefaultCommand(fahrenheitCommand);
		fahrenheitSpacer = new Spacer(1000, 1);

		form = new Form(null, new Item[] {celsiusField, celsiusSpacer, fahrenheitField, fahrenheitSpacer, kelvinField, kelvinSpacer, digitsGauge});
		form.addCommand(exitCommand);
		form.setCommandListener(this);
		getDisplay().setCurrent(form);

		form.setItemStateListener(this);

		// Replaces the fields' initial "0.0" text with values formatted at the gauge's digit
		// count.
		updateFields();
		
		
	}

	public Display getDisplay() {
		
		return Display.getDisplay(this);
	}

	public void exitMIDlet() {
		
		// Clears the screen and runs cleanup before notifyDestroyed tells the platform that the
		// MIDlet has finished.
		getDisplay().setCurrent(null);
		destroyApp(true);
		notifyDestroyed();
	
	}
}
