/*
 * Database callable for OfflineStore: call() receives the open ParseSQLiteDatabase and passes it
 * with the stored store and argument to d0 when the selector is 0, reading the argument as a
 * String, or to a0 otherwise, reading it as a ParseObject.
 */
package com.parse;

/*
 * x0_2.java
 */
 public final class x0_2 implements OfflineStore.SQLiteDatabaseCallable {
    
     // Selects which callable call() runs.
     public final int a;
     public final OfflineStore b;
     public final Object c;


     public x0_2(OfflineStore offlineStore, Object arg, int selector) {
        this.a = selector;
        this.b = offlineStore;
        this.c = arg;
        
     }

    @Override
    public Object call(ParseSQLiteDatabase db) {
        switch(a) {
            case 0:
                return OfflineStore.d0(b, (String) c, db);
            default:
                return OfflineStore.a0(b, (ParseObject) c, db);
        }
    }
 }
