<?xml version="1.0" encoding="UTF-8"?>
<!-- Common drawing of all bar graphics: <bars max="m"> with a title, <bar label="..." value="v">
     (v a fraction of 1, drawn against m), <missing> and <message> lines becomes an SVG of one
     vertical bar per <bar> with its percentage; a <splash> is shown in place of the bars. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns="http://www.w3.org/2000/svg">

	<xsl:include href="text-lines.xsl"/>

	<xsl:template match="/bars">
		<xsl:variable name="max">
			<xsl:choose>
				<xsl:when test="@max"><xsl:value-of select="@max"/></xsl:when>
				<xsl:otherwise>1</xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:variable name="slot" select="440 div count(bar)"/>
		<svg width="500" height="620" viewBox="0 0 500 620" font-family="sans-serif" font-size="12">
			<text x="250" y="36" text-anchor="middle" font-size="16" font-weight="bold"><xsl:value-of select="title"/></text>
			<xsl:choose>
				<xsl:when test="splash">
					<xsl:call-template name="lines">
						<xsl:with-param name="texts" select="splash/line"/>
						<xsl:with-param name="y" select="90"/>
						<xsl:with-param name="step" select="22"/>
					</xsl:call-template>
				</xsl:when>
				<xsl:otherwise>
					<line x1="30" y1="380" x2="470" y2="380" stroke="#444444"/>
					<xsl:for-each select="bar">
						<xsl:variable name="x" select="30 + $slot * (position() - 1) + $slot * 0.2"/>
						<xsl:variable name="h" select="280 * @value div $max"/>
						<rect x="{$x}" y="{380 - $h}" width="{$slot * 0.6}" height="{$h}">
							<xsl:attribute name="fill">
								<xsl:choose>
									<xsl:when test="position() = 1">#cc3333</xsl:when>
									<xsl:when test="position() = 2">#33aa33</xsl:when>
									<xsl:otherwise>#8899aa</xsl:otherwise>
								</xsl:choose>
							</xsl:attribute>
						</rect>
						<text x="{$x + $slot * 0.3}" y="{372 - $h}" text-anchor="middle" font-size="16" font-weight="bold">
							<xsl:value-of select="format-number(@value * 100, '0')"/> %</text>
						<text x="{$x + $slot * 0.3}" y="398" text-anchor="middle">
							<xsl:value-of select="substring-before(concat(@label, ' '), ' ')"/></text>
						<text x="{$x + $slot * 0.3}" y="413" text-anchor="middle">
							<xsl:value-of select="substring-after(@label, ' ')"/></text>
					</xsl:for-each>
				</xsl:otherwise>
			</xsl:choose>
			<xsl:call-template name="lines">
				<xsl:with-param name="texts" select="missing[not(../splash)] | message"/>
				<xsl:with-param name="y" select="445"/>
			</xsl:call-template>
		</svg>
	</xsl:template>

</xsl:stylesheet>
