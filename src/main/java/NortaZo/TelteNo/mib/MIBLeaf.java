package NortaZo.TelteNo.mib;

import NortaZo.TelteNo.policy.PolicyRestriction;
import NortaZo.TelteNo.policy.SnmpVar;
import NortaZo.TelteNo.policy.impl.SnmpVarTypes;
import NortaZo.util.SimpleVector;

import com.telteno.common.lang.StringUtils;
import com.telteno.common.util.ResourceUtils;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Instances of this class represent leaf nodes in the MIB.
 */
public final class MIBLeaf extends MIBNode {
    private static final long serialVersionUID = -1437313088833226025L;
    /**
     * The three name arrays and TYPE_NAMES are parallel and indexed by the type code, so entries
     * must stay in the same order and count. For example, code 6 is "OCTET STRING", "String" and
     * the OctetString resource.
     */
    private static final String[] SNMP_TYPE_NAMES =            { "INTEGER",    "DisplayString", "IpAddress", "Counter", "Gauge", "TimeTicks", "OCTET STRING", "OBJECT IDENTIFIER",  "Opaque", "NULL" };
    private static final String[] INTERNAL_TYPE_NAMES =        { "Integer",    "DisplayString", "IpAddress", "Counter", "Gauge", "Timeticks", "String",       "OID",                 "Opaque", "Null" };
    private static final byte[][] INTERNAL_TYPE_NAME_BYTES;

    public static final String[]  TYPE_NAMES =                 { ResourceUtils.getResourceString("Integer"),
                                                                 ResourceUtils.getResourceString("DisplayString"),
                                                                 ResourceUtils.getResourceString("IPAddress"),
                                                                 ResourceUtils.getResourceString("Counter"),
                                                                 ResourceUtils.getResourceString("Gauge"),
                                                                 ResourceUtils.getResourceString("TimeTicks"),
                                                                 ResourceUtils.getResourceString("OctetString"),
                                                                 ResourceUtils.getResourceString("OID"),
                                                                 ResourceUtils.getResourceString("Opaque"),
                                                                 ResourceUtils.getResourceString("NULL") };

    static {
        // Fill in the byte arrays of type names
        int internalTypesCount = INTERNAL_TYPE_NAMES.length;
        // The ASCII forms are built once, here, so getInternalTypeNameBytes does not convert on
        // every call.
        INTERNAL_TYPE_NAME_BYTES = new byte[ internalTypesCount ][];
        for ( int i = internalTypesCount ; --i >= 0 ; ) {
            INTERNAL_TYPE_NAME_BYTES[i] = StringUtils.getAsciiBytes( INTERNAL_TYPE_NAMES[i] );
        }
    }

    /**
     * The default type is the DisplayString entry in each name array.
     */
    private byte type = SnmpVarTypes.STRING_TYPE;
    private boolean useUnicode = false;
    private boolean required = true;
    private boolean showRestrictionEditor = true;

    private SnmpVar defVal = null;
    private PolicyRestriction restriction = null; // Obsolete, changed to defVal
    private String snmpDefVal = null;

    SimpleVector defColumn = new SimpleVector(0);
    
    /**
     * Creates a new leaf node.
     * @param mibTree the parent tree node.
     */
    public MIBLeaf( MIBTree mibTree ) {
        super( mibTree );
    }
    
    MIBLeaf(){}

    // Creates a leaf node with no parent, attached to the given MIB
    public MIBLeaf( MIB mib ) {
        super(null);
        setMIB(mib);
        setCreationVersion(mib.getLatestVersion());
    }

    /**
     * Copies all properties of this MIBLeaf to given node.
     * @param newNode the structure to copy properties to.
     */
    @Override
    void copyParam(MIBNode newNode) {
        super.copyParam( newNode );
        MIBLeaf newLeaf = (MIBLeaf)newNode;

        newLeaf.setDefVal(getDefVal());
        newLeaf.setSnmpDefVal(snmpDefVal);
        newLeaf.setRequired(required);
        newLeaf.setType(type);
        newLeaf.setUseUnicode(useUnicode);
        newLeaf.setShowRestrictionEditor(showRestrictionEditor);
        // The vector is cloned so the copy and this leaf do not share one vector instance.
        newLeaf.defColumn = (SimpleVector)defColumn.clone();
    }
    /**
     * Get the type of the leaf.
     *
     * @return the type code
     */
    public int getType() {
        return type;
    }
    /**
     * Set the type of the leaf, see getType
     */
    public void setType(int newType) {
        // The value is narrowed to a byte, and every name getter indexes the arrays with it. A
        // code outside 0..9 makes those getters throw ArrayIndexOutOfBoundsException.
        type = (byte)newType;
    }
    /**
     * Get the localized display name of the type.
     * @return the display name as a String
     */
    public String getTypeName() {
        return TYPE_NAMES[type];
    }
    /**
     * Get the internal name of the type.
     * @return the internal name as a String
     */
    public String getInternalTypeName() {
        return INTERNAL_TYPE_NAMES[type];
    }
    /**
     * Get the internal name of the type as ASCII bytes.
     * @return the internal name as a byte array
     */
    public byte[] getInternalTypeNameBytes() {
        return INTERNAL_TYPE_NAME_BYTES[type];
    }
    /**
     * Get the SNMP name of the type.
     * @return the SNMP type name as a String
     */
    public String getSNMPTypeName() {
        return SNMP_TYPE_NAMES[type];
    }

    /**
     * @return true if this MIB leaf is an index leaf.
     */
    public boolean isIndex() {
        // A column leaf sits under a table entry, whose parent is expected to be the MIBTable. The
        // leaf is an index when its id is one of that table's index column ids.
        if ((getParent() != null) &&
            (getParent() instanceof MIBTableEntry)) {
            MIBTable table = (MIBTable)getParent().getParent();
            if (table == null) {
                return false;
            }

            long[] indices = table.getIndexes();
            for (long indexColumnId : indices) {
                if (indexColumnId == getId()) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * @return true if this MIB leaf has a multi-line representation, false otherwise.
     */
    public boolean hasMultilineRepresentation() {
        // A missing or non-Boolean property counts as single-line.
        Object multiLineProp = getProperty("multiLine_f");
        if (multiLineProp instanceof Boolean) {
            return ((Boolean)multiLineProp).booleanValue();
        }
        return false;
    }

    /**
     * Define if this MIB leaf has a multi-line representation or not.
     * @param multiLine true if this MIB leaf has a multi-line representation, false otherwise.
     */
    public void setMultilineRepresentation(boolean multiLine) {
        setProperty("multiLine_f", multiLine ? Boolean.TRUE : Boolean.FALSE);
    }

    public boolean getUseUnicode() {
        return useUnicode;
    }
    public void setUseUnicode(boolean newValue) {
        useUnicode = newValue;
    }

    public boolean isRequired() {
        return required;
    }
    public void setRequired(boolean newValue) {
        required = newValue;
    }

    public boolean getShowRestrictionEditor() {
        // The restriction editor is always hidden for the NULL type, whatever the flag says.
        return (showRestrictionEditor && (type != SnmpVarTypes.NULL_TYPE));
    }
    public void setShowRestrictionEditor(boolean newValue) {
        showRestrictionEditor = newValue;
    }

    public NortaZo.TelteNo.policy.impl.SnmpVar getDefVal() {
        // setDefVal accepts only the impl type, and this cast relies on that.
        return (NortaZo.TelteNo.policy.impl.SnmpVar)defVal;
    }
    public void setDefVal(NortaZo.TelteNo.policy.impl.SnmpVar newValue) {
        defVal = newValue;
    }
    public NortaZo.TelteNo.policy.impl.PolicyRestriction getRestriction() {
        if ( defVal == null )
            return null;
        return ((NortaZo.TelteNo.policy.impl.SnmpVar)defVal).getPolicyRestriction();
    }

    public String getSnmpDefVal() {
        return snmpDefVal;
    }
    public void setSnmpDefVal(String newValue) {
        snmpDefVal = newValue;
    }

    public SimpleVector getDefColumn() {
        return defColumn;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // This must run first so that type, restriction and defVal are restored before the
        // migration below uses getType().
        in.defaultReadObject();
        // Older streams carry a separate restriction. It is folded into defVal and then cleared,
        // so it is not written again. If defVal is null, the restriction is left as it was.
        if (restriction != null && defVal != null) {
            defVal = NortaZo.TelteNo.policy.impl.SnmpVar.changeRestriction((NortaZo.TelteNo.policy.impl.SnmpVar)defVal,
                                                            getType(),
                                                            (NortaZo.TelteNo.policy.impl.PolicyRestriction)restriction);
            restriction = null;
        }
        // Field initializers do not run on deserialization, so a stream without this field leaves
        // it null.
        if (defColumn == null) {
            defColumn = new SimpleVector(0);
        }
        if (getProperty("multiLine_f") == null) {
            // Older streams have no multi-line flag. Non-Unicode OCTET STRING and Opaque leaves
            // default to multi-line, and all other leaves default to single-line.
            if ( ((type == SnmpVarTypes.OCTET_STRING_TYPE) || (type == SnmpVarTypes.OPAQUE_TYPE)) && !useUnicode) {
                setProperty("multiLine_f", Boolean.TRUE);
            } else {
                setProperty("multiLine_f", Boolean.FALSE);
            }
        }
    }
}
