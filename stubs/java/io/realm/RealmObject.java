package io.realm;

/**
 * Stand-in for Realm's base class (Realm's native libraries run only on Android devices). Holds
 * no state, so subclasses serialize as their own fields only.
 */
public abstract class RealmObject {
}
