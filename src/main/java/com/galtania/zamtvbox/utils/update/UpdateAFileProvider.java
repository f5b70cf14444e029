package com.galtania.zamtvbox.utils.update;

import d.h.f.b;

public class UpdateAFileProvider extends b {
}
