/*
 * Holds one eagerly created instance and has no state or behavior.
 */
package app.sensor.json;

public final class Singleton2 {
   public static final Singleton2 instance;

   private Singleton2() {
   }

   static {
      Singleton2 created = new Singleton2();
      instance = created;
   }
}
