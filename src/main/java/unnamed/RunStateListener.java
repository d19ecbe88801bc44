/*
 * Callbacks for readiness and for a numbered state turning true or false.
 */
package unnamed;

interface RunStateListener {
   void onReady();

   void onStateChanged(int state, boolean value);
}
