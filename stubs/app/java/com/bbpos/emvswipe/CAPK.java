// Stands in for the BBPOS EMV swipe SDK's CA public key record; the app only names the type.
package com.bbpos.emvswipe;

public class CAPK {
}
