// Stand-in for PolyScope's Builder: what a services binder may load after binding; the bundle loads nothing.
package com.ur.injection;

public class Builder {
}
