package NortaZo.TelteNo.policy;

/**
 * A restriction on the values of an SNMP variable; NortaZo.TelteNo.policy.impl.PolicyRestriction
 * implements it.
 */
public interface PolicyRestriction {
}
