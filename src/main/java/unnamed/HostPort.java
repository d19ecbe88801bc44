/*
 * Host and port pair whose private fields are read only through the static accessors.
 */
package unnamed;

class HostPort
{
  private String host;
  private int port;
  
  HostPort(String host, int port)
  {
    this.host = host;
    this.port = port;
  }
  
  static String getHost(HostPort hp)
  {
    return hp.host;
  }
  
  static int getPort(HostPort hp)
  {
    return hp.port;
  }
  
}
