// Stand-in for the legacy Facebook SDK (not served by the registry): a user's Graph profile.
package com.facebook.model;

public interface GraphUser {

    String getId();

    String getName();

    String getFirstName();

    String getLastName();

    Object getProperty(String propertyName);
}
