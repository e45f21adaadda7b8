package NortaZo.TelteNo.mib;

import com.telteno.common.util.ErrorLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A product node of the MIB tree. Its trap root is kept as the last child and is left out of the children
 * enumeration and count.
 *
 * @see NortaZo.TelteNo.mib.MIB
 * @see NortaZo.TelteNo.mib.MIBTree
 * @see NortaZo.TelteNo.mib.MIBTrapRoot
 */

final public class MIBProduct extends MIBTree {

    private final static long serialVersionUID = 5719833800996726512L;

    private String[] productPreloadedClasses = null;

    /**
     * Copy-on-write lets listeners add or remove themselves while an event is being fired.
     */
    private transient List<TrapRootListener> trapRootListeners =
        new CopyOnWriteArrayList<TrapRootListener>();

    /**
     * Creates a product under the specified parent, which must be a MIBCompany.
     */
    public MIBProduct(MIBTree parent) {
        super(parent);

        if (!(parent instanceof MIBCompany)) {
            throw new MIBException(6);
        }
    }

    public MIBProduct(MIB mib) {
        super(mib);
    }

    // used when the node is instantiated reflectively
    MIBProduct() {
    }

    void copyParam(MIBNode newNode) {
        super.copyParam(newNode);

        MIBProduct newProduct = (MIBProduct) newNode;

        // The new product gets its own array, so later changes to either array do not affect the
        // other.
        if (productPreloadedClasses != null) {
            newProduct.productPreloadedClasses = new String[productPreloadedClasses.length];
            System.arraycopy(productPreloadedClasses, 0,
                newProduct.productPreloadedClasses, 0, productPreloadedClasses.length);
        } else {
            newProduct.productPreloadedClasses = null;
        }
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getProductPreloadedClasses() {
        return productPreloadedClasses;
    }

    public void setProductPreloadedClasses(String[] productPreloadedClasses) {
        if (productPreloadedClasses != null) {
            this.productPreloadedClasses =
                new String[productPreloadedClasses.length];
            System.arraycopy(productPreloadedClasses, 0,
                this.productPreloadedClasses, 0, productPreloadedClasses.length);
        } else {
            this.productPreloadedClasses = null;
        }
    }

    /**
     * Get MIBTrapRoot object always that means that creates new or gets old one if its exists.
     *
     * @return a real <code>MIBTrapRoot</code> object. Created from scratch when needed
     */
    public MIBTrapRoot getTrapRoot(int version) {
        int childNumber = super.getChildrenNumber(version);
        if (childNumber > 0) {
            MIBNode trapRoot = getChildAt(childNumber - 1, version);
            if (trapRoot.getId() == Integer.MAX_VALUE) {
                return (MIBTrapRoot)trapRoot;
            }
        }
        // create new tree root
        MIBTrapRoot trapRoot = new MIBTrapRoot(this);
        trapRoot.attach();
        fireTrapRootAdded(trapRoot);
        return trapRoot;
    }

    public MIBTrapRoot getTrapRoot() {
        return getTrapRoot(getMIB().getLatestVersion());
    }

    /**
     * Get MIBTrapRoot object if exists, instance of it will not created.
     *
     * @return null or a real <code>MIBTrapRoot</code> object
     */
    public MIBTrapRoot getTrapRootWithoutAttach(int version) {
        // Looks the trap root up by id and never creates one. The result is null when the child is
        // missing or is not a MIBTrapRoot.
        MIBNode node = getChild(Integer.MAX_VALUE, version);
        return (node != null && (node instanceof MIBTrapRoot) ?
                (MIBTrapRoot) node : null);
    }

    /**
     * The count is checked again on every hasMoreElements, so the trap root stays hidden and
     * children changed during the walk are seen.
     */
    public Enumeration<MIBNode> getChildren(final int version) {
        return new Enumeration<MIBNode>() {
            private int number = 0;

            public MIBNode nextElement() {
                return getChildAt(number++, version);
            }

            public boolean hasMoreElements() {
                return number < getChildrenNumber(version);
            }
        };
    }

    /**
     * Hides the trap root. It is subtracted only when it is the last child.
     */
    public int getChildrenNumber(int version) {
        int number = super.getChildrenNumber(version);
        if (number != 0 && super.getChildAt(number - 1, version).getId() == Integer.MAX_VALUE) {
            number--;
        }
        return number;
    }

    public void addTrapRootListener(TrapRootListener l) {
        trapRootListeners.add(l);
    }

    public void removeTrapRootListener(TrapRootListener l) {
        trapRootListeners.remove(l);
    }

    private void fireTrapRootAdded(MIBTrapRoot trapRoot) {
        TrapRootEvent event = new TrapRootEvent(this, trapRoot);
        for (TrapRootListener listener : trapRootListeners) {
            try {
                listener.trapRootAdded(event);
            } catch (RuntimeException ex) {
                // a failing listener must not stop the others
                ErrorLog.log(ex);
            }
        }
    }

    void fireTrapRootRemoved(MIBTrapRoot trapRoot) {
        TrapRootEvent event = new TrapRootEvent(this, trapRoot);
        for (TrapRootListener listener : trapRootListeners) {
            try {
                listener.trapRootRemoved(event);
            } catch (RuntimeException ex) {
                // a failing listener must not stop the others
                ErrorLog.log(ex);
            }
        }
    }

    private void readObject(ObjectInputStream in)
                            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Transient field initializers do not run on deserialization, so the listener list has to
        // be created again here.
        trapRootListeners = new CopyOnWriteArrayList<TrapRootListener>();
    }

}
