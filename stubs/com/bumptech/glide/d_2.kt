// Stand-in for a Glide class that the helper only holds.
package com.bumptech.glide

class d_2
