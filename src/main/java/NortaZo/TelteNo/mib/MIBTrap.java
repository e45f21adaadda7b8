package NortaZo.TelteNo.mib;

import com.telteno.common.lang.FNumberFormatException;
import com.telteno.common.lang.IntegerUtils;
import com.telteno.common.util.ResourceUtils;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * MIB trap node. The trap number is the id of the node.
 */
public final class MIBTrap extends MIBNode
{
	/**
	 * Keeping this value fixed lets MIBs serialized earlier still be read back.
	 */
	private static final long serialVersionUID = 4900036042040417009L;

	// Trap no read from old serialized MIBs; it is moved to the node id
	// in readObject.
	private int trapNo = -1;
	private String message = null;

	/**
	 * @param parent can be <CODE>null</CODE> if you do not attach the node
	 * to the tree immediately after instantiation
	 * @exception MIBException if parent is not <CODE>null</CODE> and its
	 * not a valid parent for a MIBTrap node.
	 * @see MIBTrap#attach
	 */
	public
	MIBTrap(MIBTree parent)
	{
		super(parent);
		// A trap may only hang under a trap root. A null parent is accepted so the node can be
		// attached later through attach().
		if( parent!=null && !(parent instanceof MIBTrapRoot) )
			throw new MIBException(11);
	}

	public
	MIBTrap(MIB mib)
	{
		// Starts detached. attach() later finds the trap root through this mib.
		super(null);
		setMIB(mib);
		setCreationVersion(mib.getLatestVersion());
	}

	MIBTrap()
	{
	}

	@Override
	void
	copyParam(MIBNode newNode)
	{
		super.copyParam(newNode);
		// newNode must be a MIBTrap, or the cast throws ClassCastException.
		MIBTrap newTrap = (MIBTrap)newNode;
		if(message == null)
			newTrap.message = null;
		else
			newTrap.message = message;
	}

	public long
	getTrapNo()
	{
		return getId();
	}

	public void
	setTrapNo(long trap_no)
	{
		setID(trap_no);
	}

	public String
	getMessage()
	{
		return message;
	}

	/**
	 * Returns parametrized message
	 * @param params replacement values for the %n sequences of the message
	 * @return Parametrized message
	 * @see #parametrizeMessage
	 */
	public String
	getMessage(String[] params)
	throws IllegalArgumentException
	{
		return parametrizeMessage(message, params);
	}

	/**
	 * Replaces each sequence %n (%1, %2, ..., %10, ...) in message with the
	 * n-th element of params and each %% with a single %. Inserted values
	 * are not scanned for % sequences again.
	 *
	 * @param message Template string, where replacement sequences are placed
	 * @param params List of replacement values
	 * @return String with modified content
	 * @exception IllegalArgumentException if a % is followed neither by % nor
	 * by a digit, or if a sequence number is outside 1..params.length
	 */
	public static String
	parametrizeMessage(String message, String[] params)
	throws IllegalArgumentException
	{
		return parametrizeMessage(message, params, null);
	}

	/**
	 * Same as {@link #parametrizeMessage(String, String[])}, but when
	 * defaultParamValue is not <CODE>null</CODE>, sequences whose number is
	 * outside 1..params.length are replaced with it instead of throwing an
	 * exception. <CODE>null</CODE> elements of params are also replaced with
	 * defaultParamValue.
	 * @see #parametrizeMessage(String, String[])
	 * @param message Template string, where replacement sequences are placed
	 * @param params List of replacement values
	 * @param defaultParamValue value used for missing or <CODE>null</CODE> parameters
	 * @return message after replacement with specified list of parameters.
	 */
	public static String
	parametrizeMessage(String message, String[] params, String defaultParamValue)
	throws IllegalArgumentException
	{
		try
		{
			// Neither params nor message may be null. The resulting NullPointerException is not
			// caught below.
			int paramNum = params.length;
			int i = message.indexOf('%');
			while( i != -1 )
			{
				// A '%' as the last character has nothing after it, so e.g. "50%" is rejected.
				if( i>=message.length()-1 )
					throw new IllegalArgumentException(ResourceUtils.getResourceString("invalidParamDef", new Object[] {message}));
				if( message.charAt(i+1) == '%' )
				{
					// '%%' should be transformed into '%'; it doesn't need to be checked later
					message = message.substring(0, i) + '%' + message.substring(i+2);
				}
				else if( !Character.isDigit(message.charAt(i+1)) )
				throw new IllegalArgumentException(ResourceUtils.getResourceString("invalidParamDef", new Object[] {message}));
				else
				{
					int j=i+2;
					// Read the whole number so that e.g. "%12" is parameter 12,
					// not parameter 1 followed by "2"
					while( j < message.length() && Character.isDigit(message.charAt(j)) ) j++;
					// Any FNumberFormatException from parsing the digit run is rethrown by the
					// catch below as IllegalArgumentException.
					int paramInd = IntegerUtils.parseInt(message.substring(i+1, j));
					String param;
					// Numbering starts at 1, so "%0" is out of range like any number above
					// params.length.
					if( paramInd > paramNum || paramInd < 1 )
					{
						if( defaultParamValue == null )
							throw new IllegalArgumentException(ResourceUtils.getResourceString("invalidParamNum", new Object[] { Integer.toString(paramNum) }));
						else
							param = defaultParamValue;
					}
					else
					{
						// Example: "Disk %1 at %2%%" with {"C", "90"} becomes "Disk C at 90%".
						param = params[paramInd-1];
						if( param == null )
							param = defaultParamValue;	// if defaultParamValue is null, "null" is inserted
					}
					message = message.substring(0, i) + param + message.substring(j);
					// Point at the last inserted character so the search continues right after it
					i += String.valueOf(param).length() - 1;
				}
				// The '%%' branch leaves i on the kept '%', so searching from i+1 never reads it
				// as the start of a new sequence. For example, "%%%1" gives "%" followed by
				// params[0].
				i = message.indexOf('%', i+1);
			}
			return message;
		}
		catch( FNumberFormatException ex )
		{
			// Callers only ever see IllegalArgumentException for a malformed template.
			throw new IllegalArgumentException(
					ResourceUtils.getResourceString("invalidParamDef", new Object[] {message}),
					ex);
		}
	}

	public void
	setMessage(String message)
	{
		this.message = message;
	}

	public long
	getAutoNumber()
	{
		return getAutoID();
	}

	public boolean
	isValidTrapNo(long trapNo)
	{
		return isValidID(trapNo);
	}

	@Override
	public void
	attach()
	throws MIBException
	{
		// The parent is always taken from the mib's product trap root, whatever was passed to the
		// constructor.
		setParent(getMIB().getCompany().getProduct().getTrapRoot());

		if( !(getParent() instanceof MIBTrapRoot) )
			throw new MIBException(11, this);

		if( !isValidName(getName()) )
			throw new MIBException(2, this);

		if( !isValidTrapNo(getTrapNo()) )
			throw new MIBException(13, this);

		getParent().addChild(this);
	}

	private void
	readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// Every write stores -1 here, because the value is reset below. Only a stream holding
		// another value carries the number in this field, and it is moved into the node id.
		if(trapNo != -1)
		{
			// old mib
			setTrapNo(trapNo);
			trapNo = -1;
		}
	}
}
