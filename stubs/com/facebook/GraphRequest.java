// Stand-in for the Facebook SDK (com.facebook.android:facebook-core): a Graph API request holds what it was built with; the Graph API server is not reached from here.
package com.facebook;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class GraphRequest {
  public interface Callback {}

  public final AccessToken accessToken;
  public final String graphPath;
  public final Bundle parameters;
  public final HttpMethod httpMethod;
  public final Callback callback;

  public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
    this.accessToken = accessToken;
    this.graphPath = graphPath;
    this.parameters = parameters;
    this.httpMethod = httpMethod;
    this.callback = callback;
  }

  /** An attachment: a Uri or file descriptor with its MIME type. */
  public static class ParcelableResourceWithMimeType<R extends Parcelable> implements Parcelable {
    public final R resource;
    public final String mimeType;

    public ParcelableResourceWithMimeType(R resource, String mimeType) {
      this.resource = resource;
      this.mimeType = mimeType;
    }

    @Override
    public int describeContents() {
      return resource.describeContents();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      out.writeString(mimeType);
      out.writeParcelable(resource, flags);
    }
  }
}
