/*
 * Abstract base for the nodes of a versioned MIB tree. Each node holds a name, a numeric id, an
 * SNMP name, access and status codes and a property map, and it builds dotted OIDs from its chain
 * of parents. An edit starts with takeEdit, which makes an unattached copy that points back to the
 * original as its predecessor. submitEdit checks the copy against the take version and then either
 * puts it in the predecessor's place or, if the id changed, detaches the predecessor, attaches the
 * copy and updates the table indexes. Duplicate checks use isItMe, so neither the node nor its
 * predecessor counts as a clash, and a shared comparator orders OIDs given as dotted strings or
 * long arrays.
 */
package NortaZo.TelteNo.mib;

import NortaZo.util.SimpleHashtable;

import com.telteno.common.lang.FNumberFormatException;
import com.telteno.common.lang.IntegerUtils;
import com.telteno.common.util.Oid;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * A base for MIB Nodes.
 */

@SuppressWarnings("unchecked")
public abstract class MIBNode implements Serializable {

    /** Comparator that compares OIDs given as strings or long arrays */
    private static Comparator oidComparator = null;

    /**
     * Step between the ids that getAutoID suggests.
     */
    private static final int AUTO_ID_INC = 10;

    /**
     * Prefix that getNumberedOidString puts in front of the short numbered OID.
     */
    public static final String ENTERPRISES_OID = Oid.ENTERPRISES_OID.getNumberedString();

    /**
     * isUnderBranch appends these ids to the product's short OID to find which top-level branch a
     * node sits in.
     */
    public static final String SETTINGS_BRANCH_ID = "1";
    public static final String STATISTICS_BRANCH_ID = "2";
    public static final String OPERATIONS_BRANCH_ID = "3";
    public static final String PRIVATE_BRANCH_ID = "4";

    /**
     * The access codes also index ACCESS_NAMES, so their values and that array's order must match.
     */
    public final static byte READ_ONLY = 0;

    public final static byte READ_WRITE = 1;

    public final static byte WRITE_ONLY = 2;

    public final static byte NOT_ACCESSIBLE = 3;

    public final static String[] ACCESS_NAMES = {
        "read_only", "read_write", "write_only", "not_accessible" };

    /**
     * The status codes index STATUS_NAMES in the same way, so values and array order must match.
     */
    public final static byte MANDATORY = 0;

    public final static byte OPTIONAL = 1;

    public final static byte OBSOLETE = 2;

    public final static byte DEPRECATED = 3;

    public final static String[] STATUS_NAMES = {
        "mandatory", "optional", "obsolete", "deprecated" };

    // access codes stored in _access, which decides the visibility
    public final static byte _READ_WRITE = 2;

    /**
     * isVisible treats only _READ_WRITE and _READ_ONLY as visible; setVisible(false) stores
     * _WRITE_ONLY.
     */
    public final static byte _READ_ONLY = 3;

    public final static byte _WRITE_ONLY = 4;

    public final static byte _NOT_ACCESSIBLE = 5;

    private final static long serialVersionUID = 6514869124734409365L;

    /**
     * Points to the latest copy that reflectNode or cloneNode made from this node.
     */
    protected transient MIBNode descendant = null;

    /**
     * The map is cloned, not shared, by copyParam; setProperty never stores null because a null
     * value removes the key.
     */
    private SimpleHashtable<String, Object> properties =
        new SimpleHashtable<String, Object>(5);

    // transient properties, created on demand
    private transient SimpleHashtable<String, Object> tempProperties = null;

    private String name = "";

    private MIBTree parent;

    /**
     * Last component of this node's numbered OID; setID clears the cached OID strings built from
     * it.
     */
    private long ID = 0;

    /**
     * MIB version that was latest when the node was created or cloned; isNewBorn compares it with
     * the current latest version.
     */
    int creationVersion = 0;

    /**
     * taken, takeVersion and predecessor are set only on copies made by takeEdit, and submitEdit
     * clears them after a successful commit.
     */
    protected transient boolean taken = false;

    protected transient int takeVersion = -1;

    /**
     * isItMe counts this reference as the node itself, so during an edit the original never
     * clashes with its own copy.
     */
    protected transient MIBNode predecessor = null;

    private String helpText = "";

    MIB mib = null;

    /**
     * Both OID caches are filled on first use and cleared by setID; being transient, they come
     * back null after deserialization.
     */
    private transient String shortNumberedOIDString = null;

    private transient String numberedOIDString = null;

    private String adminEditorClassName = null;

    private String statusViewerClassName = null;

    private String snmpName = "";

    private byte access = READ_ONLY;

    private byte status = MANDATORY;

    private String description = "";

    // visibility access code, see isVisible()
    private byte _access = _READ_WRITE;

    /**
     * When set, getName returns this instead of name; it is copied by copyParam but not
     * serialized.
     */
    private transient String localizedName = null;

    protected MIBNode() {
    }

    /**
     * Storing the parent does not add the node to it; attach does that. A parent with no MIB makes
     * construction fail with a NullPointerException.
     */
    protected MIBNode(MIBTree parent) {
        this.parent = parent;
        if (parent != null) {
            if (parent.getMIB() != null) {
                setMIB(parent.getMIB());
                setCreationVersion(getMIB().getLatestVersion());
            } else {
                throw new NullPointerException(
                    "internal exception: cannot set MIB root");
            }
        }
    }

    /**
     * Makes a new instance of the runtime class through its no-argument constructor, copies the
     * fields and sets the parent without attaching. Any instantiation failure is wrapped in
     * MIBException code 0.
     */
    public MIBNode reflectNode(MIBTree parent, int version) {
        MIBNode newNode;
        try {
            newNode = (MIBNode) getClass().newInstance();
        } catch (Exception ex) {
            throw new MIBException(0, ex);
        }
        copyParam(newNode);

        newNode.parent = parent;
        descendant = newNode;
        return newNode;
    }

    /**
     * Unlike reflectNode, the copy gets the parent's MIB and the latest version as its creation
     * version, so isNewBorn reports true for it.
     */
    public MIBNode cloneNode(MIBTree parent, int version) {
        MIBNode newNode;
        try {
            newNode = (MIBNode) getClass().newInstance();
        } catch (Exception ex) {
            throw new MIBException(0, ex);
        }
        copyParam(newNode);

        newNode.parent = parent;

        if (parent != null) {
            newNode.setMIB(parent.getMIB());
        }
        newNode.creationVersion = newNode.mib.getLatestVersion();
        descendant = newNode;
        return newNode;
    }

    /**
     * Transient edit state and the OID caches are not copied, so a copy starts untaken and builds
     * its OIDs again. Subclasses that add fields extend this and call super first.
     */
    void copyParam(MIBNode newNode) {
        newNode.setMIB(mib);
        newNode.properties = properties.clone();
        newNode.creationVersion = creationVersion;

        newNode.access = access;
        newNode.description = description;
        newNode.helpText = helpText;
        newNode.ID = ID;
        newNode.name = name;
        newNode.localizedName = localizedName;

        newNode.snmpName = snmpName;
        newNode.status = status;
        newNode._access = _access;

        if (adminEditorClassName != null) {
            newNode.adminEditorClassName = adminEditorClassName;
        } else {
            newNode.adminEditorClassName = null;
        }
        if (statusViewerClassName != null) {
            newNode.statusViewerClassName = statusViewerClassName;
        } else {
            newNode.statusViewerClassName = null;
        }

    }

    public final MIBNode getDescendant() {
        return descendant;
    }

    /**
     * A null value means removal, so getProperty returning null covers both "unset" and "removed".
     */
    public void setProperty(String propName, Object object) {
        if (object == null) {
            properties.remove(propName);
        } else {
            properties.put(propName, object);
        }
    }

    public Object getProperty(String propName) {
        return properties.get(propName);
    }

    public void removeProperty(String propName) {
        properties.remove(propName);
    }

    // Enumeration of String's
    public Enumeration<String> enumerateProperties() {
        return properties.keys();
    }

    public void removeAllProperties() {
        properties.clear();
    }

    /**
     * A localized name, when present, replaces the plain name here, in toString and in getOid.
     */
    public final String getName() {
        return (localizedName != null ? localizedName : name);
    }

    public final String getNonLocalizedName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public String toString() {
        return getName();
    }

    /**
     * Blank or whitespace-only names are rejected. With a parent, the name must differ from every
     * sibling in the given version; without one, the node is a company candidate checked only
     * against the MIB's current company. Example: a copy of sibling "a" may keep "a" because
     * isItMe skips its predecessor, but it may not take a sibling's name "b".
     */
    public boolean isValidName(String name, int version) {
        if (name.trim().isEmpty()) {
            return false;
        }
        boolean valid = true;
        if (getParent() != null) {
            Enumeration<MIBNode> e = getParent().getChildren(version);
            while (e.hasMoreElements()) {
                MIBNode node = e.nextElement();
                if (!isItMe(node) && node.getName().equals(name)) {
                    valid = false;
                }
            }
        } else {
            if (getMIB().getCompany() != null &&
                !isItMe(getMIB().getCompany()) &&
                getMIB().getCompany().getName().equals(name)) {
                valid = false;
            }
        }
        return valid;
    }

    public boolean isValidName(String name) {
        return isValidName(name, getMIB().getLatestVersion());
    }

    /**
     * A blank SNMP name is accepted at once, without a uniqueness check. Otherwise the name must
     * start with a lowercase letter and contain only letters, digits, '_' and '-'. Example:
     * "ifIndex-2" passes, "IfIndex" fails on its first character and "if x" fails on the space.
     */
    public boolean isValidSnmpName(String snmpName, int version) {
        if (snmpName.trim().isEmpty()) {
            return true;
        } else if (!Character.isLowerCase(snmpName.charAt(0))) {
            return false;
        }

        for (int i = 0; i < snmpName.length(); i++) {
            if (!Character.isLetter(snmpName.charAt(i)) &&
                !Character.isDigit(snmpName.charAt(i)) &&
                snmpName.charAt(i) != '_' &&
                snmpName.charAt(i) != '-') {
                return false;
            } else if (snmpName.charAt(i) == ' ') {
                return false;
            }
        }

        // Uniqueness is checked across all descendants of the company in the given version, not
        // just among siblings; the company node itself is not compared.
        if (getMIB().getCompany() != null) {
            return traverseNode(getMIB().getCompany(), snmpName.trim(), version);
        }

        return true;
    }

    public boolean isValidSnmpName(String snmpName) {
        return isValidSnmpName(snmpName, getMIB().getLatestVersion());
    }

    /**
     * Depth-first walk that returns false at the first node, other than this one or its
     * predecessor, whose SNMP name matches.
     */
    private boolean traverseNode(MIBTree tree, String snmpName, int version) {
        for (Enumeration<MIBNode> e = tree.getChildren(version); e.hasMoreElements();) {
            MIBNode child = e.nextElement();
            if (!isItMe(child) && child.getSnmpName().equals(snmpName)) {
                return false;
            }
            if (child instanceof MIBTree) {
                if (!traverseNode((MIBTree) child, snmpName, version)) {
                    return false;
                }
            }
        }
        return true;
    }

    public final MIBTree getParent() {
        return parent;
    }

    public final void setParent(MIBTree parent) {
        this.parent = parent;
    }

    public final long getId() {
        return ID;
    }

    /**
     * Drops the cached OIDs so they are rebuilt with the new id.
     */
    public final void setID(long id) {
        shortNumberedOIDString = null;
        numberedOIDString = null;
        ID = id;
    }

    /**
     * Ids below 1 are rejected. Unlike isValidName, sibling clashes are checked in the latest
     * version only, whatever version the caller works in.
     */
    public final boolean isValidID(long id) {
        if (id < 1) {
            return false;
        } else if (id == Integer.MAX_VALUE) {
            // the trap root id is always accepted
            return true;
        }
        boolean valid = true;
        if (getParent() != null) {
            Enumeration<MIBNode> e = getParent().getChildren(mib.getLatestVersion());
            while (e.hasMoreElements()) {
                MIBNode node = e.nextElement();
                if (!isItMe(node) && node.getId() == id) {
                    valid = false;
                }
            }
        } else {
            if (getMIB().getCompany() != null &&
                !isItMe(getMIB().getCompany()) &&
                getMIB().getCompany().getId() == id) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Next free id in steps of AUTO_ID_INC, taken from the last child in the latest version. If
     * the last child has id 30, the result is 40. If that last child is this node or its
     * predecessor, 30 is kept. With no children, or a last id of 0 or less, the result is 10,
     * because baseId stays 0.
     */
    public final long getAutoID() {
        long id;
        MIBTree parent = getParent();
        if (parent != null) {
            long lastId = 0, baseId = 0;
            int mibVersion = getMIB().getLatestVersion();
            int childNumber = parent.getChildrenNumber(mibVersion);
            if (childNumber > 0) {
                lastId = parent.getChildAt(childNumber - 1, mibVersion).getId();
            }
            if (lastId > baseId) {
                // Reached only with childNumber above 0, because lastId stays 0 when there are no
                // children, so getChildAt never gets index -1.
                if (isItMe(parent.getChildAt(childNumber - 1, mibVersion))) {
                    id = lastId;
                } else {
                    id = lastId + AUTO_ID_INC;
                }
            } else {
                id = baseId + AUTO_ID_INC;
            }
        } else {
            id = AUTO_ID_INC;
        }
        return id;
    }

    public final void setCreationVersion(int version) {
        creationVersion = version;
    }

    public final int getCreationVersion() {
        return creationVersion;
    }

    /**
     * True only while the MIB's latest version is still the one this node was created in.
     */
    public final boolean isNewBorn() {
        return creationVersion == getMIB().getLatestVersion();
    }

    /**
     * The copy is not attached and the original stays in the tree; changes go to the copy until
     * submitEdit commits them. The take version is kept so that the checks in submitEdit use the
     * same view of the tree.
     */
    public MIBNode takeEdit(int takeVersion) {
        MIBNode reflection = reflectNode(getParent(), takeVersion);
        reflection.taken = true;
        // version where node has been taken
        reflection.takeVersion = takeVersion;
        reflection.predecessor = this;
        return reflection;
    }

    /**
     * Commits the edits made on a node obtained from takeEdit.
     */
    public void submitEdit() {
        // Does nothing unless called on an uncommitted copy from takeEdit.
        if (taken && predecessor != null) {
            // validation is done against the version where the node was taken
            if (!isValidName(getName(), takeVersion)) {
                throw new MIBException(2, this);
            }

            // A failed check throws before the tree changes, and the node stays taken.
            if (!isValidSnmpName(getSnmpName(), takeVersion)) {
                throw new MIBException(3, this);
            }

            // For a parentless node, an id change is refused only when the edit was taken in an
            // older version; otherwise the copy becomes the MIB's company.
            if (getParent() == null) {
                // this is the company node
                if (getId() != predecessor.getId() &&
                    takeVersion != getMIB().getLatestVersion()) {
                    throw new MIBException(0, this);
                } else {
                    getMIB().changeCompany((MIBCompany) this);
                }
            } else {
                if (getId() != predecessor.getId()) {
                    // Changing an id moves the node through detach and attach, which work on the
                    // latest version, so older take versions are refused.
                    if (takeVersion != getMIB().getLatestVersion()) {
                        throw new MIBException(0, this);
                    }
                    // The table indexes are read first, as detach drops the old id from them.
                    MIBTable table = getParent() instanceof MIBTableEntry ?
                        (MIBTable) getParent().getParent() : null;
                    long[] indexes = table != null ? table.getIndexes() : null;
                    // The predecessor leaves the parent before the copy is added, so the parent
                    // never holds both nodes.
                    predecessor.detach();
                    try {
                        attach();
                    } catch (MIBException e) {
                        // re-attach predecessor back
                        predecessor.attach();
                        if (table != null) {
                            table.setIndexes(indexes);
                        }
                        throw e;
                    }
                    // The local indexes array still holds the old id because detach writes a new
                    // array rather than changing this one. Example: indexes {3,5}, old id 5, new
                    // id 7 gives {3,7}.
                    if (table != null) {
                        for (int ix = 0; ix < indexes.length; ix++) {
                            if (indexes[ix] == predecessor.getId()) {
                                indexes[ix] = getId();
                            }
                        }
                        table.setIndexes(indexes);
                    }
                } else {
                    // replace the predecessor at its position
                    getParent().changeChild(this,
                        getParent().indexOf(predecessor, takeVersion), takeVersion);
                }
            }

            // Clearing the edit state makes a repeated submitEdit do nothing.
            taken = false;
            takeVersion = -1;
            predecessor = null;
        }
    }

    /**
     * Adds this node to its parent, or makes it the company of the MIB when it has no parent.
     *
     * @exception MIBException if invalid name, snmp name or id, or the parent table already has an entry.
     */
    public void attach() throws MIBException {
        // The SNMP name is checked for every node; name, id and single-child table checks apply
        // only to nodes with a parent. A parentless node must be a MIBCompany, since it is cast to
        // one.
        if (!isValidSnmpName(getSnmpName())) {
            throw new MIBException(3, this);
        }
        if (getParent() == null) {
            getMIB().changeCompany((MIBCompany) this);
        } else {
            if (!isValidName(getName())) {
                throw new MIBException(2, this);
            } else if (!isValidID(getId())) {
                throw new MIBException(1, this);
            } else if (getParent() instanceof MIBTable && getParent().getChildrenNumber(getMIB().getLatestVersion()) >= 1) {
                // A MIBTable accepts only one child in the latest version; a second attach fails
                // with code 4.
                throw new MIBException(4, this);
            }
            getParent().addChild(this);
        }
    }

    /**
     * Removes this node from its parent. When the parent is a table entry, the id of this node is also removed from
     * the indexes of the table.
     */
    public void detach() {
        if (getParent() == null) {
            throw new MIBException(8, this);
        }
        // A parentless node fails with code 8 above even though canBeDetached reports true for it.
        if (!canBeDetached()) {
            throw new MIBException(17, this);
        }

        // A table's only child cannot be removed (code 5), so a table that has a child keeps one.
        if (getParent() instanceof MIBTable &&
            getParent().getChildrenNumber(getMIB().getLatestVersion()) <= 1) {
            throw new MIBException(5, this);
        }
        if (getParent() instanceof MIBTableEntry) {
            MIBTable table = (MIBTable) getParent().getParent();
            long[] indexes = table.getIndexes();
            int indexesLength = indexes.length;
            // Removes only the first matching entry, because of the break. Example: indexes
            // {4,9,12} with ID 9 found at i=1: the first copy keeps {4}, the second appends 12,
            // giving {4,12}.
            if (indexesLength > 0) {
                for (int i = 0; i < indexesLength; i++) {
                    if (indexes[i] == ID) {
                        long[] newIndices = new long[indexesLength - 1];
                        if (i > 0) {
                            System.arraycopy(indexes, 0, newIndices, 0, i);
                        }
                        if (i < indexesLength - 1) {
                            System.arraycopy(indexes, i + 1,
                                newIndices, i, indexesLength - i - 1);
                        }
                        table.setIndexes(newIndices);
                        break;
                    }
                }
            }
        }
        getParent().removeChild(this);
    }

    /**
     * Whether this MIBNode can be removed.
     */
    public boolean canBeDetached() {
        MIBTree parent = getParent();
        return parent == null || parent.canBeDeleted(this);
    }


    public final String getHelpText() {
        return helpText;
    }

    public final void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    void setMIB(MIB mib) {
        this.mib = mib;
    }

    public final MIB getMIB() {
        return mib;
    }

    /**
     * Built recursively from the top ancestor down and cached. Example: company id 123, child 1,
     * grandchild 5 gives "123.1.5" for the grandchild.
     */
    public String getShortNumberedOIDString() {

        if (shortNumberedOIDString == null) {
            if (getParent() != null) {
                shortNumberedOIDString = getParent().getShortNumberedOIDString() +
                    '.' + Long.toString(getId());
            } else {
                shortNumberedOIDString = Long.toString(getId());
            }
        }
        return shortNumberedOIDString;
    }

    public String getNumberedOidString() {
        if (numberedOIDString == null) {
            numberedOIDString =
                ENTERPRISES_OID + '.' + getShortNumberedOIDString();
        }
        return numberedOIDString;
    }

    /**
     * Get OID string made of the node names joined with dots
     */
    public String getOid() {
        // Each ancestor's name goes in front, followed by a dot, so a node "n" under "p" under "c"
        // gives "c.p.n".
        StringBuilder oid = new StringBuilder(getName());
        MIBNode n = parent;
        while (n != null) {
            String name = n.getName();
            oid.insert(0, name).insert(name.length(), '.');
            n = n.parent;
        }
        return oid.toString();
    }

    public boolean isUnderSettings() {
        return isUnderBranch(SETTINGS_BRANCH_ID);
    }

    public boolean isUnderStatistics() {
        return isUnderBranch(STATISTICS_BRANCH_ID);
    }

    public boolean isUnderOperations() {
        return isUnderBranch(OPERATIONS_BRANCH_ID);
    }

    public boolean isUnderPrivate() {
        return isUnderBranch(PRIVATE_BRANCH_ID);
    }

    /**
     * Whether the short OID is the branch's, the product OID followed by the branch id, or runs
     * through it. Needs a company and a product in the MIB.
     */
    private boolean isUnderBranch(String branchId) {
        String branchOid = getMIB().getCompany().getProduct().getShortNumberedOIDString() +
           '.' + branchId;
        String oid = getShortNumberedOIDString();
        return oid.equals(branchOid) || oid.startsWith(branchOid + '.');
    }

    /**
     * The first pass counts the nodes up to the root; the second fills the array from the end, so
     * index 0 holds the topmost ancestor and the last slot holds this node.
     */
    public final MIBNode[] getPathToRoot() {
        MIBNode n = this;
        int count = 0;
        while (n != null) {
            count++;
            n = n.parent;
        }
        MIBNode[] path = new MIBNode[count];
        int i = count - 1;
        n = this;
        while (n != null) {
            path[i--] = n;
            n = n.parent;
        }
        return path;
    }

    public final String getEditorClassName() {
        return adminEditorClassName;
    }

    public final void setEditorClassName(String editorClassName) {
        adminEditorClassName = editorClassName;
    }

    public final String getViewerClassName() {
        return statusViewerClassName;
    }

    public final void setViewerClassName(String viewerClassName) {
        statusViewerClassName = viewerClassName;
    }

    public final String getSnmpName() {
        return snmpName;
    }

    public final void setSnmpName(String snmpName) {
        this.snmpName = snmpName;
    }

    public final byte getAccess() {
        return access;
    }

    public final void setAccess(byte access) {
        this.access = access;
    }

    /**
     * The access value is used as an array index, so any value outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException; getStatusNames has the same range rule.
     */
    public final String getAccessNames() {
        return ACCESS_NAMES[access];
    }

    public final byte getStatus() {
        return status;
    }

    public final void setStatus(byte status) {
        this.status = status;
    }

    public final String getStatusNames() {
        return STATUS_NAMES[status];
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final boolean isVisible() {
        return _access == _READ_WRITE || _access == _READ_ONLY;
    }

    public final void setVisible(boolean visible) {
        if (visible) {
            _access = MIBNode._READ_WRITE;
        } else {
            _access = MIBNode._WRITE_ONLY;
        }
    }

    /**
     * Identity comparison. For a node that was not taken, predecessor is null, so only the node
     * itself matches.
     */
    private boolean isItMe(MIBNode node) {
        return node == predecessor || node == this;
    }

    /**
     * Transient fields come back with Java defaults rather than their initializers, so taken reads
     * false and takeVersion reads 0 instead of -1.
     */
    private void readObject(ObjectInputStream in)
                             throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        numberedOIDString = null;
        // A stream that carries no property map still leaves the node with an empty one, so the
        // property methods keep working.
        if (properties == null) {
            properties = new SimpleHashtable<String, Object>(5);
        }
    }

    /**
     * Gets the shared Comparator instance.
     * @return a Comparator instance that is able to compare OIDs given as dotted strings or long arrays*/
    public static Comparator getOIDComparator() {
        // Created on first call and reused after that. Both arguments must be long arrays or both
        // dotted strings; mixing them causes a ClassCastException.
        if (oidComparator == null) {
            oidComparator = new Comparator() {
                public final int compare(Object o1, Object o2) {
                    if (o1 instanceof long[]) {
                        long[] oid1 = (long[])o1;
                        long[] oid2 = (long[])o2;
                        int oid1len = oid1.length;
                        int oid2len = oid2.length;
                        int i = 0;
                        // Compares element by element up to the shorter length; the first
                        // difference decides the order.
                        while (i < oid1len && i < oid2len) {
                            if (oid1[i] < oid2[i]) {
                                return -1;
                            } else if (oid1[i] > oid2[i]) {
                                return 1;
                            }
                            i++;
                        }
                        // With all shared elements equal, the shorter OID sorts first as a prefix:
                        // {1,3} < {1,3,6} < {1,4}.
                        if (oid1len == oid2len) {
                            return 0;
                        } else if (i == oid1len) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                    String oid1 = (String) o1;
                    String oid2 = (String) o2;
                    int id1;
                    int id2;
                    String id1s;
                    String id2s;

                    // Parts are compared as numbers, so "1.10" sorts after "1.9". A part that is
                    // not a number raises IllegalArgumentException.
                    StringTokenizer st1 = new StringTokenizer(oid1, ".");
                    StringTokenizer st2 = new StringTokenizer(oid2, ".");
                    while (st1.hasMoreTokens() && st2.hasMoreTokens()) {
                        id1s = st1.nextToken();
                        id2s = st2.nextToken();
                        try {
                            id1 = IntegerUtils.parseInt(id1s);
                        } catch (FNumberFormatException ex) {
                            throw new IllegalArgumentException("invalid OID part: " + id1s, ex);
                        }
                        try {
                            id2 = IntegerUtils.parseInt(id2s);
                        } catch (FNumberFormatException ex) {
                            throw new IllegalArgumentException("invalid OID part: " + id2s, ex);
                        }
                        if (id1 > id2) {
                            return 1;
                        } else if (id1 < id2) {
                            return -1;
                        }
                    }
                    // As with arrays, a string that is a prefix of the other sorts first: "1.3"
                    // before "1.3.6".
                    if (st1.hasMoreTokens()) {
                        return 1;
                    } else if (st2.hasMoreTokens()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }

                // Only the shared instance counts as equal to this comparator.
                public final boolean equals(Object obj) {
                    return (obj == oidComparator);
                }
            };
        }
        return oidComparator;
    }

    /**
     * Temporary properties are transient and not copied by copyParam; the map exists only after
     * the first non-null set.
     */
    public final Object getTempProperty(String propertyName) {
        if (tempProperties != null) {
            return tempProperties.get(propertyName);
        } else {
            return null;                // null means not found
        }
    }

    public final void setTempProperty(String propertyName, Object propertyValue) {
        if (propertyValue != null) {
            if (tempProperties == null) {
                tempProperties = new SimpleHashtable<String, Object>(2);
            }
            tempProperties.put(propertyName, propertyValue);
        } else {
            if (tempProperties != null) {
                tempProperties.remove(propertyName);
            }
        }
    }

    public void removeTempProperty(String propertyName) {
        if (tempProperties != null) {
            tempProperties.remove(propertyName);
        }
    }

    /**
     * Whether this mib-node is showing.
     * A mib-node is showing if its visibility is set to visible, and all its parents visibilities are also visible.
     */
    public final boolean isShowing() {
        // Walks from this node up to the root and stops at the first hidden node. Example: a
        // visible node under a hidden parent is not showing.
        MIBNode node = this;
        while (node != null) {
            if (!node.isVisible()) {
                return false;
            } else {
                node = node.getParent();
            }
        }
        return true;
    }
}
