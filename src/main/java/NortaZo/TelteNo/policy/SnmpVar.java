package NortaZo.TelteNo.policy;

/**
 * A typed SNMP value; NortaZo.TelteNo.policy.impl.SnmpVar implements it.
 */
public interface SnmpVar {
}
