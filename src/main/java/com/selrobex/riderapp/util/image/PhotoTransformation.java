package com.selrobex.riderapp.util.image;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Shapes a rider's profile photo the way the app shows every avatar (see ImageViewBindings):
 * cropped to a circle.
 */
public class PhotoTransformation extends CropCircleTransformation {
}
