/*
 * Receives the result of an asynchronous Parse object fetch. It copies the object's emailVerified
 * flag into the AccountUpdateFragment and asks that fragment to react when the address is still
 * unverified.
 */
package com.callavex.piano.ui.fragments;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/*
 * Asynchronous verification check call back.
 */
public final class EmailVerifiedCallback implements GetCallback<ParseObject> {

    public final AccountUpdateFragment accountFragment;

    
    public EmailVerifiedCallback(AccountUpdateFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public final void done(ParseObject sessionObject, ParseException e) {
        // On a fetch error nothing is changed, so the fragment keeps whatever verified state it
        // held before.
        if (e == null) {
            boolean emailVerified = sessionObject.getBoolean("emailVerified");
            AccountUpdateFragment.setEmailVerified(this.accountFragment, emailVerified);
            if (!AccountUpdateFragment.isEmailVerified(this.accountFragment)) {
                AccountUpdateFragment.onEmailNotVerified(this.accountFragment);
            }
        }
    }

}
