/*
 * Single-method callback that receives one int argument.
 */
package unnamed;

interface IndexListener {
   void onIndex(int width);
}
