package MITI.web.mimb.models;

/**
 * A MIMB web-service host the user can run bridges on, as the client lists it.
 */
public class UIRemoteHost {
  private String hostId;
  private String name;
  private String url;
  private boolean defaultHost;

  public String getHostId() {
    return hostId;
  }

  public void setHostId( final String hostId ) {
    this.hostId = hostId;
  }

  public String getName() {
    return name;
  }

  public void setName( final String name ) {
    this.name = name;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl( final String url ) {
    this.url = url;
  }

  public boolean isDefaultHost() {
    return defaultHost;
  }

  public void setDefaultHost( final boolean defaultHost ) {
    this.defaultHost = defaultHost;
  }
}
