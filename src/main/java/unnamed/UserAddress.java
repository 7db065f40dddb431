/*
 * Holds one chat address split into node, domain and resource, plus a display name, status,
 * message, group and avatar bytes. The constructors cut an address at its last '@' and the first
 * '/' after it, and the getters rebuild the bare or full form from those parts. Static helpers
 * make the same cuts on plain strings and turn avatar bytes into an image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class UserAddress {
	
	private String domain;
	private String node;
	/**
	 * Starts equal to node but changes only through setCachedNode, so it can differ from the node
	 * used by the address getters.
	 */
	private String cachedNode;
	private String resource;
        private String fallbackAddress="nobody@host.example";
	private String displayName;
	private byte[] avatar=null;
	public String statusText=null;
	public String message="";
	public String group="unfiled";

	public UserAddress(final String address) {
		final int atChar = address.lastIndexOf('@');
		// Example: user@host/res gives node user, domain host and resource res; host/res has no
		// '@', so atChar is -1, node is null and the slash search starts at 0.
		final int slashChar = address.indexOf('/', atChar);
		if (atChar == -1) {
			this.node = null;
		} else {
			this.node = address.substring(0, atChar);
		}
                this.cachedNode = this.node;
		if (slashChar == -1) {
			this.domain = address.substring(atChar + 1);
			this.resource = null;
                } else {
			// Here the domain is trimmed only when a resource follows.
			this.domain = address.substring(atChar + 1, slashChar).trim();
			this.resource = address.substring(slashChar + 1);
                }
                this.setAvatar(Base64.decode("unavailable").getBytes());
	}

        
	public UserAddress(final String address, final String displayName) {
		this.displayName = displayName;
		final int atChar = address.lastIndexOf('@');
		final int slashChar = address.indexOf('/', atChar);
		if (atChar == -1) {
			this.node = null;
		} else {
			this.node = address.substring(0, atChar);
		}
                this.cachedNode = this.node;
		if (slashChar == -1) {
			this.domain = address.substring(atChar + 1);
			this.resource = null;
		} else {
			this.domain = address.substring(atChar + 1, slashChar);
			this.resource = address.substring(slashChar + 1);
		}
	}

	public final String getDomain() {
		return this.domain;
	}

	/**
	 * Falls back to the domain for addresses without a node.
	 */
	public final String getBareName() {
		return (this.node == null) ? this.domain : this.node;
	}

        
	public final byte[] getAvatar() {
		return this.avatar;
	}


	public final String getResource() {
		return this.resource;
	}

        
	public final String getDisplayName() {
		return this.displayName;
	}

        
	public final void setDisplayName(final String name) {
		this.displayName = name;
                // Setting a name alone clears the message; setDisplayAndMessage sets both
                // together.
                this.message = "";
	}
        
        public final void setDisplayAndMessage(final String name, final String message) {
		this.displayName = name;
                this.message = message;
	}
        
        public final String getFallbackAddress() {
		return this.fallbackAddress;
	}

        // an empty resource is stored as null
        public final void setResource(final String resource) {
		if ("".equals(resource)) {
			this.resource = null;
			return;
		}
		this.resource = resource;
	}

	public final String getBareAddress() {
		String address = "";
		if (this.node != null) {
			address += this.node + "@";
		}
		return address + this.domain;
	}

	public final String getFullAddress() {
		String address = getBareAddress();
		// Without a resource, this equals getBareAddress.
		if (this.resource != null) {
			address += "/" + this.resource;
		}
		return address;
	}
        
        
	public final void setAvatar(byte[] avatar) {
		this.avatar=avatar;
	}


public static Image createAvatarImage(byte[] imageData){


    // Bytes that fail to decode print an error and return null; the default chat image is loaded
    // only when the data is null.
    if(imageData != null ){
        try {
            return Image.createImage(imageData, 0, imageData.length);
        } catch (Exception ex) {
            System.out.println("Error in createAvatar() "+ex.getMessage());
        }

    }
    if(imageData == null ){
        try { 
        return AppResources.loadImageByName("chat");
        }

        catch(Exception e) {
            // no default image available
        }
    }
    return null;
}

        

	public static String stripResource(final String bareOrFullAddress) {
		final int atChar = bareOrFullAddress.lastIndexOf('@');
		// Without '@', the string is returned whole, even if it contains a slash.
		if (atChar == -1) {
			return bareOrFullAddress;
		}else{
                    final int slashChar = bareOrFullAddress.indexOf('/', atChar);
                    return (slashChar == -1) ? bareOrFullAddress : bareOrFullAddress.substring(0, slashChar);
                }
	}

	public static String extractNode(final String address) {
		// Cuts at the last '@', so a@b@c gives a@b.
		if (address.indexOf("@") != -1) {
			return address.substring(0, address.lastIndexOf('@'));
		} else {
			return address;
		}
	}

    public final String getCachedNode() {
        return cachedNode;
    }

    public final void setCachedNode(String cachedNode) {
        this.cachedNode = cachedNode;
    }
}
