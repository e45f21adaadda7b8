package NortaZo.TelteNo.policy.impl;

import NortaZo.util.SimpleVector;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * A table of rows.
 * <p>
 * With the <code>setObserver</code> the class using this may
 * know when the table has changed or actually when rows or
 * the table itself has sent notifications.
 *
 */
public class Table extends ExtendedVar implements Observer {
	private static final long serialVersionUID = 6953674333412324490L;

	/**
	 * The row list. During deserialization it may instead be rebuilt from the rows field.
	 */
	protected SimpleVector<Row> Rows;
    /** 
     * Used to notify when a row or the table has sent a notification.
     * Only one observer is kept.
     *
     * @serial Observer name of this class is not serialized
     */
    protected transient Observer observer = null;
    
    /**
     * Determine whether the size of this table is fixed or dynamic.
     */
    protected boolean fixedSize = false;
    
    /**
     * If true, the table does not register itself as an observer of its rows.
     */
    private boolean dontObserveRows = false; 
    
    /**
     * Constructs a table that observes the rows added to it.
     */
	public Table() {
        Rows = new SimpleVector<Row>();
	}
	
	/**
	 * Constructs a table.  
	 * 
	 * @param dontObserveRows if true, we don't add observer to rows.
	 */
    public Table(boolean dontObserveRows) {
        // The flag is set after this() returns. No rows exist yet, so none has been observed.
        this();
        this.dontObserveRows = dontObserveRows;
    }
    
    /**
     * Create a deep copy of the given table.
     * 
     * @param copied the table to copy.
     */
    public Table(final Table copied) {
        // The flag is not copied, and at this point it still holds its initial false, so the copy
        // observes all of its rows. The observer is not copied either.
        super(copied);
        
        this.fixedSize = copied.fixedSize;
        
        final SimpleVector<Row> rows = copied.Rows;
        final int len = rows.size();
        this.Rows = new SimpleVector<Row>(len);
        for (int i = 0 ; i < len ; i++) {
            final Row curRow = rows.get(i);
            // Each row is rebuilt through the Row copy constructor, so the copy does not share Row
            // instances with the source.
            final Row newRow = new Row(curRow);
            Rows.add(newRow);
            if (!this.dontObserveRows) {
                newRow.addObserver(this);
            }
        }
    }

	public boolean isEmpty() {
	    return (Rows.isEmpty());
	}
	
	/**
	 * Add a row to table.
	 */
	public void addRow(Row row) {
	    // The observer is notified only after the row is added and, unless disabled, observed.
	    Rows.add(row);
        if (!dontObserveRows) {
            row.addObserver(this);
        }
        notifyObservers();
	}
	
	/**
	 * Set a row to table.
	 */
	public void setRowAt(Row row, int index) {
                // A bad index throws here, before anything changes. The old row is detached so
                // that it no longer forwards notifications to this table.
                Row oldRow = Rows.get(index);
                if (!dontObserveRows) {
                    oldRow.deleteObserver(this);
                }
	        Rows.set(index, row);
                if (!dontObserveRows) {
                    row.addObserver(this);
                }
                notifyObservers();
	}
	
	/**
	 * Insert row to table to the given position.
	 */
	public void insertRowAt(Row row, int index) {
	    // Valid indexes run from 0 to size(). Inserting at size() appends the row.
	    Rows.add(index, row);
        if (!dontObserveRows) {
            row.addObserver(this);
        }
        notifyObservers();
	}
	
	/**
	 * Remove row from table.
	 * 
	 * @param row the index of the row.
	 */
	public void removeRowAt(int row) {
	    // A bad index throws here, before the observer is removed or the list changes.
	    Row oldRow = Rows.get(row);
        if (!dontObserveRows) {
            oldRow.deleteObserver(this);
        }
	    Rows.remove(row);
        notifyObservers();
	}
     
    /**
     * Remove all rows in this table.
     */
    public void removeAllRows() {
        // The rows are detached, as removeRowAt does, so they no longer notify this table.
        if (!dontObserveRows) {
            for (Row oldRow : Rows) {
                oldRow.deleteObserver(this);
            }
        }
        Rows.clear();
        notifyObservers();
    }
    
    /** Sets the observer that receives the table's notifications,
     * replacing any previous one.
     *
     * @param obs the new observer.
     */
    public void setObserver(Observer obs) {
	// Only one observer is kept, so setting a new one replaces the previous one and null clears
	// it.
	observer = obs;
    }
    
    /** Inhibits observer from obtaining table's notifications, if
     * the given observer is the current observer of this table.
     *
     * @param obs the observer to remove
     */
    public void deleteObserver(Observer obs) {
	// Compares by identity. Passing any observer other than the current one does nothing.
	if (observer == obs) {
	    observer = null;
	}
    }
    
    /** Receives notices from rows or table, and passes them on to table's
     * observer. !May not be called by user.
     * @param o observable object.
     * @param arg additional arguments.
     */
    public void update(Observable o, Object arg) {
        // Both types of observed emitting instances are passed on
        notifyObservers();
    }
    
    /** Passes a notification on to table's observer, if one is set.
     */
    protected void notifyObservers() {
        if (observer != null) {
	    // The Observable argument is always null and the argument is this table, even when a row
	    // triggered the notification. Observers cannot tell which row changed.
	    observer.update(null, this);
        }
    }

    /**
     * Get row.
     *
     * @param index the index of the row.
     */
	public Row rowAt(int index) {
		return Rows.get(index);
	}
	
	/**
	 * Get Enumeration from rows vector.
	 *
	 * @return the <code>Enumeration</code> of the rows.
	 */
	public Enumeration<Row> rows() {
		return Rows.elements();
	}
	
	/**
	 * Find the row object in this table.
	 *
	 * @param find the row to find.
	 * @return the index of the row or -1 if row is not in this table.
	 */
	public int indexOf(Row find) {
		return Rows.indexOf(find);
	}
	
	/**
	 * Get the number of rows.
	 *
	 * @return the number of rows in this table.
	 */
	public int size() {
		return Rows.size();
	}
    
    /**
     * Determine whether the size of this table is fixed.
     *
     * @return Flag indicating if the size of the table is fixed.
     */
    public boolean getFixedSize() {
        return fixedSize;
    }
    
    /**
     * Set whether the size of this table is fixed.
     * The observer is notified of the change.
     *
     * @param fixedSize Flag indicating if the size of the table is fixed.
     */
    public void setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
        notifyObservers();
    }
    
    /**
     * Sets the given value to the properties and notifies the observer.
     */
    public final void setProperty(String propertyName, Object properyValue) {
        super.setProperty(propertyName, properyValue);
        notifyObservers();
    }
    
    /**
     * Remove the given property from the properties.
     * 
     */
    public final void removeProperty(String propertyName) {
        super.removeProperty(propertyName);
        notifyObservers();
    }

	/**
	 * Sets the given value to the temporary properties.
	 */
	public final void setTempProperty(String propertyName, Object propertyValue) {
		super.setTempProperty(propertyName, propertyValue);
		notifyObservers();
	}
	
	/**
	 * Remove the given property from the temporary properties.
	 */
	public final void removeTempProperty(String propertyName) {
		super.removeTempProperty(propertyName);
		notifyObservers();
	}
	
	/**
	 * Tables are equal if they have equal rows in the same order.
	 */
	public final boolean equals(Object obj) {
		// Rows are compared pairwise in order. Properties and fixedSize are ignored.
		if (obj == this) return true;
		if (obj instanceof Table) {
			Table other = (Table) obj;
			SimpleVector<Row> otherRows = other.Rows;
			int c = otherRows.size();
			SimpleVector<Row> rows = this.Rows;
			if (rows.size() == c) {
				while (--c >= 0) {
				    if (!rows.get(c).equals(otherRows.get(c))) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the hash code for this Table.
	 */
	public final int hashCode() {
		int hash = 0;
		SimpleVector<Row> rows = this.Rows;
		int c = rows.size();
		while (--c >= 0) {
			// XOR does not depend on order, so equal tables always get equal hashes. Rows with
			// equal hashes cancel out, for example two identical rows give 0.
			hash ^= rows.get(c).hashCode();
		}
		return hash;
	}
	
	/**
	 * Sorts the rows using the given comparator.
	 * 
	 * @param c Comparator implementation that can compare the row objects.
	 */
	public void sort(Comparator<Row> c) {
		// Reorders the rows in place. No notification is sent.
		Collections.sort(Rows, c);
	}

    /**
     * Only set by defaultReadObject when the stream carries a field named rows. readObject turns
     * it into Rows and then clears it.
     */
    private Vector<Row> rows;
    
    private void readObject(ObjectInputStream ois)
            throws IOException, ClassNotFoundException {
        // The observer is transient, so a deserialized table starts with no observer.
        ois.defaultReadObject();
        if (rows != null) {
        	Rows = new SimpleVector<Row>(rows);
        	rows = null;
        	
        }
    }
}
