/*
 * Task continuation that holds only a ParseSQLiteDatabase and, by selector, forwards it and the
 * completed task to one of sixteen static methods. Selectors 0 to 6 go to OfflineStore, while 7 to
 * 14 and every other value go to ParseSQLiteDatabase.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

/*
 * z0_2.java
 */
 public final class z0_2 implements Continuation {
    
    // Selects which continuation then() runs.
    public final int a;
    /**
     * The database shared by every branch; each target receives it as its first argument.
     */
    public final ParseSQLiteDatabase b;


    public z0_2(ParseSQLiteDatabase database, int selector) {
        this.a = selector;
        this.b = database;
        
    }

    @Override
    public Object then(Task task) {
        switch(a) {
            case 0:
                return OfflineStore.A(b, task);
            case 1:
                return OfflineStore.X(b, task);
            case 2:
                return OfflineStore.U(b, task);
            case 3:
                return OfflineStore.E(b, task);
            case 4:
                return OfflineStore.s(b, task);
            case 5:
                return OfflineStore.F(b, task);
            case 6:
                return OfflineStore.q(b, task);
            case 7:
                return ParseSQLiteDatabase.g(b, task);
            case 8:
                return ParseSQLiteDatabase.y(b, task);
            case 9:
                return ParseSQLiteDatabase.a(b, task);
            case 10:
                return ParseSQLiteDatabase.x(b, task);
            case 11:
                return ParseSQLiteDatabase.w(b, task);
            case 12:
                return ParseSQLiteDatabase.b(b, task);
            case 13:
                return ParseSQLiteDatabase.t(b, task);
            case 14:
                return ParseSQLiteDatabase.l(b, task);
            // Reached for 15 and for any selector outside 0 to 14, including negative values.
            default:
                return ParseSQLiteDatabase.k(b, task);
        }
    }
 }
